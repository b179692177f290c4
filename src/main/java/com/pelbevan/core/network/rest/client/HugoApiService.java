/*
 * Declares the Retrofit endpoints for the e-paper API. Every method posts its request object as
 * the body to the same relative path, getData, so the operation is chosen by the request type, not
 * by the URL. The overloads share one name, so Java picks the method from the static type of the
 * argument, and the return type tells Retrofit which response class to convert the reply into.
 * Several request types share a response type, such as the edition-finding and page requests that
 * all return EditionsWithPageDocsResponse.
 */
package com.pelbevan.core.network.rest.client;

import com.pelbevan.core.network.rest.models.requests.FindAdvertisementsRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsAuthRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsFromDateAuthRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsFromDateRequest;
import com.pelbevan.core.network.rest.models.requests.FindEditionsRequest;
import com.pelbevan.core.network.rest.models.requests.GetArticleRequest;
import com.pelbevan.core.network.rest.models.requests.GetDepartmentColorDefsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDefsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDefsWithSubscriptionsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDocRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionDocsRequest;
import com.pelbevan.core.network.rest.models.requests.GetEditionIndexRequest;
import com.pelbevan.core.network.rest.models.requests.GetFirstPageAuthRequest;
import com.pelbevan.core.network.rest.models.requests.GetFirstPageRequest;
import com.pelbevan.core.network.rest.models.requests.GetPageDocRequest;
import com.pelbevan.core.network.rest.models.requests.GetPagesRequest;
import com.pelbevan.core.network.rest.models.requests.GetSearchResultEntitiesRequest;
import com.pelbevan.core.network.rest.models.requests.SearchInEditionRequest;
import com.pelbevan.core.network.rest.models.requests.SearchRequest;
import com.pelbevan.core.network.rest.models.requests.SubscriptionRequest;
import com.pelbevan.core.network.rest.models.response.AdvertisementsResponse;
import com.pelbevan.core.network.rest.models.response.ArticlesResponse;
import com.pelbevan.core.network.rest.models.response.DepartmentColorDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDefsResponse;
import com.pelbevan.core.network.rest.models.response.EditionDocsResponse;
import com.pelbevan.core.network.rest.models.response.EditionIndexResponse;
import com.pelbevan.core.network.rest.models.response.EditionsWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultEntitiesWithPageDocsResponse;
import com.pelbevan.core.network.rest.models.response.SearchResultResponse;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HugoApiService {

    /**
     * Edition definitions, plain or with subscriptions, both decode to EditionDefsResponse.
     */
    @POST("getData")
    Call<EditionDefsResponse> getData(@Body GetEditionDefsRequest request);
    @POST("getData")
    Call<EditionDefsResponse> getData(@Body GetEditionDefsWithSubscriptionsRequest request);

    /**
     * Finding editions comes in plain, authenticated, from-date and authenticated from-date forms;
     * all four return editions together with page documents.
     */
    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsAuthRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsFromDateRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body FindEditionsFromDateAuthRequest request);

    /**
     * First-page lookups, with or without authentication, reuse the editions-with-page-docs
     * response.
     */
    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetFirstPageRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetFirstPageAuthRequest request);

    /**
     * Requests for several pages or for a single page document share that same response type.
     */
    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetPagesRequest request);

    @POST("getData")
    Call<EditionsWithPageDocsResponse> getData(@Body GetPageDocRequest request);

    /**
     * Edition documents, as a list or a single one, decode to EditionDocsResponse.
     */
    @POST("getData")
    Call<EditionDocsResponse> getData(@Body GetEditionDocsRequest request);

    @POST("getData")
    Call<EditionDocsResponse> getData(@Body GetEditionDocRequest request);

    /**
     * Each request class needs its own overload here. An argument whose static type is only a
     * shared supertype matches none of them and will not compile.
     */
    @POST("getData")
    Call<EditionIndexResponse> getData(@Body GetEditionIndexRequest request);

    /**
     * A global search and a search within one edition both produce SearchResultResponse.
     */
    @POST("getData")
    Call<SearchResultResponse> getData(@Body SearchRequest request);

    @POST("getData")
    Call<SearchResultResponse> getData(@Body SearchInEditionRequest request);

    @POST("getData")
    Call<ArticlesResponse> getData(@Body GetArticleRequest request);

    @POST("getData")
    Call<AdvertisementsResponse> getData(@Body FindAdvertisementsRequest request);

    /**
     * Search-result entities come back together with their page documents in their own response
     * type.
     */
    @POST("getData")
    Call<SearchResultEntitiesWithPageDocsResponse> getData(@Body GetSearchResultEntitiesRequest request);

    @POST("getData")
    Call<SubscriptionResponse> getData(@Body SubscriptionRequest subscriptionRequest);

    @POST("getData")
    Call<DepartmentColorDefsResponse> getData(@Body GetDepartmentColorDefsRequest getDepartmentColorDefsRequest);
}
