package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.rest.models.FindAdvertisements;
import com.pelbevan.core.network.rest.models.FindEditionsByEditionVolumeType;
import com.pelbevan.core.network.rest.models.FindEditionsByStartDateAndEndDateType;
import com.pelbevan.core.network.rest.models.FindEditionsFromDate;
import com.pelbevan.core.network.rest.models.FindEditionsFromDateNewType;
import com.pelbevan.core.network.rest.models.GetArticle;
import com.pelbevan.core.network.rest.models.GetDepartmentColorDefs;
import com.pelbevan.core.network.rest.models.GetEditionDefs;
import com.pelbevan.core.network.rest.models.GetEditionDoc;
import com.pelbevan.core.network.rest.models.GetEditionDocs;
import com.pelbevan.core.network.rest.models.GetEditionIndex;
import com.pelbevan.core.network.rest.models.GetFirstPage;
import com.pelbevan.core.network.rest.models.GetPageDoc;
import com.pelbevan.core.network.rest.models.GetPages;
import com.pelbevan.core.network.rest.models.GetSearchResultEntities;
import com.pelbevan.core.network.rest.models.Search;
import com.pelbevan.core.network.rest.models.SearchInEdition;
import com.pelbevan.core.network.rest.models.requests.AuthEpaperRequest;
import com.pelbevan.core.network.rest.models.requests.BaseEpaperRequest;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Service for the various ePaper rest requests
 */
public class EPaperRestService {

    /**
     * Every public request method follows the same order: create the request, call setBaseItems,
     * set the payload, then post. setBaseItems must run before post so that the shared fields are
     * on the request when it is sent.
     */
    private RestClient restService;

    /**
     * Queried on every request rather than cached here. Changed device info, mode, version or
     * credentials therefore apply to the next request.
     */
    private RequestItemsProvider requestItemsProvider;

    /**
     * Constructor
     */
    @Inject
    public EPaperRestService(RestClient restService, RequestItemsProvider requestItemsProvider) {
        this.restService = restService;
        this.requestItemsProvider = requestItemsProvider;
    }

    /**
     * This is used to cancel all running requests.
     */
    public void cancelAllRequests() {
        Meldelio.evaluateEvent(this, "cancelAllRequests", null);
        // Cancellation is left entirely to the RestClient. This service keeps no record of the
        // requests it posted.
        restService.cancelAllRequests();
    }

    /**
     * Obtain additional meta data for a specific edition.
     *
     * @param publicationVolumeNo     the requested edition id.
     * @param callback      the callback to call when the request finished.
     */
    public void getEditionDefs(String publicationVolumeNo, EPaperRestCallback<EditionDefsResponse> callback)
            throws IllegalArgumentException {
        // IllegalArgumentException is unchecked, and nothing in this method throws it directly.
        // The single id is wrapped in GetEditionDefs and sent like the overload below.
        Meldelio.evaluateEvent(this, "getEditionDefs", new Object[]{publicationVolumeNo, callback});
        GetEditionDefsRequest request = new GetEditionDefsRequest();
        setBaseItems(request);
        request.setGetEditionDefs(new GetEditionDefs(publicationVolumeNo));
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for a specific edition.
     *
     * @param getEditionDefs                  the requested edition objects.
     * @param callback      the callback to call when the request finished.
     */
    public void getEditionDefs(GetEditionDefs getEditionDefs, EPaperRestCallback callback) {
        // The callback is declared without a type argument, so any EPaperRestCallback is accepted
        // with no check against EditionDefsResponse.
        Meldelio.evaluateEvent(this, "getEditionDefs", new Object[]{getEditionDefs, callback});
        GetEditionDefsRequest request = new GetEditionDefsRequest();
        setBaseItems(request);
        request.setGetEditionDefs(getEditionDefs);
        restService.post(request, callback);
    }

    /**
     * Retrieves advertisements (describes a list of advertisements)
     *
     * @param issueId         the requested issue id.
     * @param startDate    Indicates the starting point for the search query.
     * @param endDate      Indicates the end point for the search query
     * @param callback          the callback to call when the request finished.
     */
    public void findAdvertisements(long issueId, String startDate, String endDate,
                                   EPaperRestCallback<AdvertisementsResponse> callback)
            throws IllegalArgumentException {
        Meldelio.evaluateEvent(this, "findAdvertisements", new Object[]{new Long(issueId), startDate, endDate, callback});
        FindAdvertisements findAdvertisements = new FindAdvertisements(issueId, startDate, endDate);
        // Copying into an ArrayList gives a mutable list. The list from Collections.singletonList
        // alone rejects add and remove.
        List<FindAdvertisements> findAdvertisementsList = new ArrayList<>(Collections.singletonList(findAdvertisements));
        // Delegating keeps the single and list forms building the same request.
        findAdvertisements(findAdvertisementsList, callback);
    }

    /**
     * Retrieves advertisements (describes a list of advertisements)
     *
     * @param findAdvertisementsList
     * @param callback               the callback to call when the request finished.
     */
    public void findAdvertisements(List<FindAdvertisements> findAdvertisementsList,
                                   EPaperRestCallback<AdvertisementsResponse> callback) {
        // The list is handed to the request as given. An empty list is not rejected here.
        Meldelio.evaluateEvent(this, "findAdvertisements", new Object[]{findAdvertisementsList, callback});
        FindAdvertisementsRequest request = new FindAdvertisementsRequest();
        setBaseItems(request);
        request.setFindAdvertisements(findAdvertisementsList);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions for subscribed / allready bought publications.
     *
     * @param findEditionsFromDateAuth
     * @param callback the callback to call when the request finished.
     */
    public void findEditionsAuth(FindEditionsFromDateNewType findEditionsFromDateAuth,
                                 EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        // The three findEditionsAuth overloads differ only in the search type. The compiler picks
        // one by the static argument type, and all of them fill a FindEditionsAuthRequest through
        // setFindEditions.
        Meldelio.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditionsFromDateAuth, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditionsFromDateAuth);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions for subscribed / allready bought publications.
     *
     * @param findEditionsAuth
     * @param callback the callback to call when the request finished.
     */
    public void findEditionsAuth(FindEditionsByEditionVolumeType findEditionsAuth,
                                 EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditionsAuth, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditionsAuth);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions for subscribed / allready bought publications.
     *
     * @param findEditionsAuth
     * @param callback the callback to call when the request finished.
     */
    public void findEditionsAuth(FindEditionsByStartDateAndEndDateType findEditionsAuth,
                                 EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "findEditionsAuth", new Object[]{findEditionsAuth, callback});
        FindEditionsAuthRequest request = new FindEditionsAuthRequest();
        setBaseItems(request);
        request.setFindEditions(findEditionsAuth);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions.
     *
     * @param findEditionsFromDate the search parameters
     * @param callback  the callback to call when the request finished.
     */
    public void findEditions(FindEditionsFromDateNewType findEditionsFromDate,
                             EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        // The three findEditions overloads mirror findEditionsAuth but build a
        // FindEditionsRequest. The two request classes are not interchangeable.
        Meldelio.evaluateEvent(this, "findEditions", new Object[]{findEditionsFromDate, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditionsFromDate);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions.
     *
     * @param findEditions the search parameters
     * @param callback  the callback to call when the request finished.
     */
    public void findEditions(FindEditionsByEditionVolumeType findEditions,
                             EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "findEditions", new Object[]{findEditions, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions.
     *
     * @param findEditions the search parameters
     * @param callback  the callback to call when the request finished.
     */
    public void findEditions(FindEditionsByStartDateAndEndDateType findEditions,
                             EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "findEditions", new Object[]{findEditions, callback});
        FindEditionsRequest request = new FindEditionsRequest();
        setBaseItems(request);
        request.setFindEditions(findEditions);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions for subscribed / allready bought publications.
     *
     * @param findEditionsAuth
     * @param callback the callback to call when the request finished.
     */
    public void findEditionsFromDateAuth(FindEditionsFromDateNewType findEditionsAuth,
                                         EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        // Takes the same argument type as the first findEditionsAuth overload. It builds a
        // FindEditionsFromDateAuthRequest and uses setFindEditionsFromDate instead, so the two
        // methods send different requests.
        Meldelio.evaluateEvent(this, "findEditionsFromDateAuth", new Object[]{findEditionsAuth, callback});
        FindEditionsFromDateAuthRequest request = new FindEditionsFromDateAuthRequest();
        setBaseItems(request);
        request.setFindEditionsFromDate(findEditionsAuth);
        restService.post(request, callback);
    }

    /**
     * Searches the list of editions for edition publications within a specified timeframe.
     *
     * @param findEditionsFromDate
     * @param callback the callback to call when the request finished.
     */
    public void findEditionsFromDate(List<FindEditionsFromDate> findEditionsFromDate,
                                     EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        // The list is passed on as given. Null or empty lists are not rejected here.
        Meldelio.evaluateEvent(this, "findEditionsFromDate", new Object[]{findEditionsFromDate, callback});
        FindEditionsFromDateRequest request = new FindEditionsFromDateRequest();
        setBaseItems(request);
        request.setFindEditionsFromDate(findEditionsFromDate);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for a list of articles.
     *
     * @param getArticles   the requested articles.
     * @param callback      the callback to call when the request finished.
     */
    public void getArticle(List<GetArticle> getArticles,
                           EPaperRestCallback<ArticlesResponse> callback) {
        Meldelio.evaluateEvent(this, "getArticle", new Object[]{getArticles, callback});
        GetArticleRequest request = new GetArticleRequest();
        setBaseItems(request);
        request.setGetArticles(getArticles);
        restService.post(request, callback);
    }

    /**
     * Obtains the device dependent color definitions for a department within an edition
     *
     * @param publicationVolumeNo the requested edition id.
     * @param departmentId      The id of the department for which to retrieve color definitions.
     * @param callback          the callback to call when the request finished.
     */
    public void getDepartmentColorDefs(String publicationVolumeNo, long departmentId,
                                       EPaperRestCallback<DepartmentColorDefsResponse> callback)
            throws IllegalArgumentException {
        Meldelio.evaluateEvent(this, "getDepartmentColorDefs", new Object[]{publicationVolumeNo, new Long(departmentId), callback});
        // Builds the model and delegates, so base items are set only once, in the overload below.
        getDepartmentColorDefs(new GetDepartmentColorDefs(publicationVolumeNo, departmentId), callback);
    }

    /**
     * Obtains the device dependent color definitions for a department within an edition
     *
     * @param getDepartmentColorDefs the requested edition object
     * @param callback          the callback to call when the request finished.
     */
    public void getDepartmentColorDefs(GetDepartmentColorDefs getDepartmentColorDefs,
                                       EPaperRestCallback<DepartmentColorDefsResponse> callback) {
        Meldelio.evaluateEvent(this, "getDepartmentColorDefs", new Object[]{getDepartmentColorDefs, callback});
        GetDepartmentColorDefsRequest request = new GetDepartmentColorDefsRequest();
        setBaseItems(request);
        request.setGetDepartmentColorDefs(getDepartmentColorDefs);
        restService.post(request, callback);
    }

    /**
     * This method fetches the meta data for an edition and allows the checking for subscriptions at the same time.
     *
     * @param getEditionDefs      the requested edition ids.
     * @param callback      the callback to call when the request finished.
     */
    public void getEditionDefsWithSubscriptions(GetEditionDefs getEditionDefs,
                                                EPaperRestCallback<EditionDefsResponse> callback) {
        Meldelio.evaluateEvent(this, "getEditionDefsWithSubscriptions", new Object[]{getEditionDefs, callback});
        // Same GetEditionDefs payload as getEditionDefs, but sent as a
        // GetEditionDefsWithSubscriptionsRequest.
        GetEditionDefsWithSubscriptionsRequest request = new GetEditionDefsWithSubscriptionsRequest();
        setBaseItems(request);
        request.setGetEditionDefs(getEditionDefs);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for a specific edition list.
     *
     * @param getEditionDocs  the requested edition doc.
     * @param callback          the callback to call when the request finished.
     */
    public void getEditionDoc(List<GetEditionDoc> getEditionDocs,
                              EPaperRestCallback<EditionDocsResponse> callback) {
        // Takes a list despite the singular name. It fills a GetEditionDocRequest, while
        // getEditionDocs fills a GetEditionDocsRequest, although both answer with
        // EditionDocsResponse.
        Meldelio.evaluateEvent(this, "getEditionDoc", new Object[]{getEditionDocs, callback});
        GetEditionDocRequest request = new GetEditionDocRequest();
        setBaseItems(request);
        request.setGetEditionDocs(getEditionDocs);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for multiple editions.
     *
     * @param getEditionDocs
     * @param callback          the callback to call when the request finished.
     */
    public void getEditionDocs(List<GetEditionDocs> getEditionDocs,
                               EPaperRestCallback<EditionDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getEditionDocs", new Object[]{getEditionDocs, callback});
        GetEditionDocsRequest request = new GetEditionDocsRequest();
        setBaseItems(request);
        request.setGetEditionDocs(getEditionDocs);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for multiple firstpages within an edition
     *
     * @param getFirstPages
     * @param callback          the callback to call when the request finished.
     */
    public void getFirstPageAuth(List<GetFirstPage> getFirstPages,
                                 EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        // Same payload as getFirstPage, but sent as a GetFirstPageAuthRequest. getFirstPage uses a
        // GetFirstPageRequest.
        Meldelio.evaluateEvent(this, "getFirstPageAuth", new Object[]{getFirstPages, callback});
        GetFirstPageAuthRequest request = new GetFirstPageAuthRequest();
        setBaseItems(request);
        request.setGetFirstPages(getFirstPages);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for multiple firstpages within an edition
     *
     * @param getFirstPages
     * @param callback          the callback to call when the request finished.
     */
    public void getFirstPage(List<GetFirstPage> getFirstPages,
                             EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getFirstPage", new Object[]{getFirstPages, callback});
        GetFirstPageRequest request = new GetFirstPageRequest();
        setBaseItems(request);
        request.setGetFirstPages(getFirstPages);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for a list of pages.
     *
     * @param getPageDocs   the requested edition pages.
     * @param callback      the callback to call when the request finished.
     */
    public void getPageDoc(List<GetPageDoc> getPageDocs, EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getPageDoc", new Object[]{getPageDocs, callback});
        GetPageDocRequest request = new GetPageDocRequest();
        setBaseItems(request);
        request.setGetPageDocs(getPageDocs);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for multiple editions pages
     *
     * @param getPages
     * @param callback  the callback to call when the request finished.
     */
    public void getPages(List<GetPages> getPages,
                         EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getPages", new Object[]{getPages, callback});
        GetPagesRequest request = new GetPagesRequest();
        setBaseItems(request);
        request.setGetPages(getPages);
        restService.post(request, callback);
    }

    /**
     * Obtain additional meta data for a single edition pages
     *
     * @param publicationId        the requested page edition id.
     * @param publicationVolumeNo    the requested edition ids.
     * @param callback  the callback to call when the request finished.
     */
    public void getPages(long publicationId, String publicationVolumeNo,
                         EPaperRestCallback<EditionsWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getPages", new Object[]{new Long(publicationId), publicationVolumeNo, callback});
        // Wraps one GetPages in a list and delegates, so both getPages forms build the same
        // request.
        List<GetPages> getPageDocs = new ArrayList<>();
        getPageDocs.add(new GetPages(publicationId,publicationVolumeNo));
        getPages(getPageDocs, callback);
    }

    /**
     * Retrieves the search result's entities.
     *
     * @param getSearchResultEntities
     * @param callback the callback to call when the request finished.
     */
    public void getSearchResultEntities(GetSearchResultEntities getSearchResultEntities,
                                        EPaperRestCallback<SearchResultEntitiesWithPageDocsResponse> callback) {
        Meldelio.evaluateEvent(this, "getSearchResultEntities", new Object[]{getSearchResultEntities, callback});
        GetSearchResultEntitiesRequest request = new GetSearchResultEntitiesRequest();
        setBaseItems(request);
        request.setGetSearchResultEntities(getSearchResultEntities);
        restService.post(request, callback);
    }

    /**
     * Searches a specific edition.
     *
     * @param searchInEdition
     * @param callback  the callback to call when the request finished.
     */
    public void searchInEdition(SearchInEdition searchInEdition,
                                EPaperRestCallback<SearchResultResponse> callback) {
        Meldelio.evaluateEvent(this, "searchInEdition", new Object[]{searchInEdition, callback});
        SearchInEditionRequest request = new SearchInEditionRequest();
        setBaseItems(request);
        request.setSearchInEdition(searchInEdition);
        restService.post(request, callback);
    }

    /**
     * Searches accross all available editions.
     *
     * @param search
     * @param callback  the callback to call when the request finished.
     */
    public void search(Search search, EPaperRestCallback<SearchResultResponse> callback) {
        Meldelio.evaluateEvent(this, "search", new Object[]{search, callback});
        SearchRequest request = new SearchRequest();
        setBaseItems(request);
        request.setSearch(search);
        restService.post(request, callback);
    }

    /**
     * Checks ePaper subscriptions for the currently authenticated user.
     *
     * @param callback  the callback to call when the request finished.
     */
    public void checkUserSubscription(EPaperRestCallback<SubscriptionResponse> callback) {
        Meldelio.evaluateEvent(this, "checkUserSubscription", new Object[]{callback});
        // This request takes no caller data. Besides the base items, only
        // setUserHasEpaperEntitlements fills it.
        SubscriptionRequest request = new SubscriptionRequest();
        setBaseItems(request);
        request.setUserHasEpaperEntitlements();
        restService.post(request, callback);
    }

    /**
     * Requests the index of an edition.
     *
     * @param publicationVolumeNo     the requested edition id.
     * @param callback      the callback to call when the request finished.
     */
    public void getEditionIndex(String publicationVolumeNo, EPaperRestCallback<EditionIndexResponse> callback) {
        Meldelio.evaluateEvent(this, "getEditionIndex", new Object[]{publicationVolumeNo, callback});
        // The single id is wrapped in GetEditionIndex. Only one edition can be requested per call.
        GetEditionIndexRequest request = new GetEditionIndexRequest();
        setBaseItems(request);
        request.setGetEditionIndex(new GetEditionIndex(publicationVolumeNo));
        restService.post(request, callback);
    }

    /**
     * Sets the needed base items for an {@link BaseEpaperRequest}
     *
     * @param request   the request for which the base items should be set
     */
    private void setBaseItems(BaseEpaperRequest request) {
        // Device info, request mode and version are set on every request. If building the
        // authentication fails, the exception leaves the public method before post, so nothing is
        // sent and the callback is not called.
        Meldelio.evaluateEvent(this, "setBaseItems", new Object[]{request});
        request.setDeviceInfo(requestItemsProvider.getDeviceInfo());
        request.setRequestMode(requestItemsProvider.getRequestMode());
        request.setVersion(requestItemsProvider.getApiVersion());
        // This check lets one helper serve both plain and authenticated requests. A request class
        // that does not extend AuthEpaperRequest gets no authentication.
        if (request instanceof AuthEpaperRequest) {
            try {
                ((AuthEpaperRequest) request).setAuthentication(requestItemsProvider.getAuthentication());
            } catch (JSONException e) {
                // an invalid json configuration is not recoverable, so rethrow it as a `RuntimeException`
                throw new IllegalStateException("Failed to parse json config.", e);
            }
        }
    }
}
