/*
 * Sends e-paper API requests through a Retrofit service whose bodies are XML. The injected
 * constructor stores the config, the serializer helper and the HTTP client, then builds the
 * service in init. The second constructor takes a ready-made service instead. post wraps the
 * caller's callback with looper, picks the typed getData overload by the request's runtime class
 * and enqueues the call without blocking. cancelAllRequests goes past Retrofit to the HTTP
 * client's dispatcher, and get sends nothing.
 */
package com.pelbevan.core.network.rest.client;

import android.os.Handler;
import android.os.Looper;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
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

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitRestClient implements RestClient {

    /**
     * These three are set only by the injected constructor and are read by init; the constructor
     * that takes a ready service leaves all three null.
     */
    private ApplicationConfig applicationConfig;
    private XmlSerializationHelper xmlSerializationHelper;
    private HttpClient httpClient;

    /**
     * The typed Retrofit interface that post calls into; it is assigned either by init or by the
     * second constructor, and nothing reassigns it afterwards.
     */
    private HugoApiService retrofitService;

    @Inject
    public RetrofitRestClient(ApplicationConfig applicationConfig, XmlSerializationHelper xmlSerializationHelper, HttpClient httpClient) {
        this.applicationConfig = applicationConfig;
        this.xmlSerializationHelper = xmlSerializationHelper;
        this.httpClient = httpClient;
        // Must stay after the three assignments, because init dereferences httpClient,
        // applicationConfig and xmlSerializationHelper and would throw a NullPointerException on
        // any that is still unset.
        init();
    }

    /**
     * Skips init, so httpClient stays null and cancelAllRequests must not be called on an instance
     * built this way; post still works because it needs only the service.
     */
    public RetrofitRestClient(HugoApiService retrofitService) {
        this.retrofitService = retrofitService;
    }

    private void init(){
        Meldelio.evaluateEvent(this, "init", null);
        // Retrofit resolves each relative endpoint path against the config's API URL, and its
        // builder throws if a URL with a path does not end in a slash. The Simple XML converter
        // uses the helper's serializer to write request models as XML and to read XML responses
        // into the annotated model classes.
        retrofitService = (new Retrofit.Builder())
                .client(httpClient.getHttpClient())
                .baseUrl(applicationConfig.getApiUrl())
                .addConverterFactory(SimpleXmlConverterFactory.create(xmlSerializationHelper.getSerializer()))
                .build()
                .create(HugoApiService.class);
    }

    /**
     * Dispatch uses instanceof in a fixed order and the first match wins, so any request type that
     * extends another type in this chain must stay above it. A BaseEpaperRequest of any other type
     * matches no branch: nothing is sent and the callback is never called. Each enqueue returns at
     * once and the callback fires later.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void post(BaseEpaperRequest request, final EPaperRestCallback callback) {
        Meldelio.evaluateEvent(this, "post", new Object[]{request, callback});

        //delivers the callbacks on the calling thread's looper, if it has one
        EPaperRestCallback callbackLooper = looper(callback);

        // The cast decides at compile time which getData overload, and so which service method,
        // the request is bound to. For example, a GetArticleRequest that is none of the earlier
        // types fails the first seven checks and matches the eighth.
        if (request instanceof GetDepartmentColorDefsRequest) {
            (retrofitService.getData((GetDepartmentColorDefsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetEditionDefsRequest) {
            (retrofitService.getData((GetEditionDefsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof FindAdvertisementsRequest) {
            (retrofitService.getData((FindAdvertisementsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof FindEditionsAuthRequest) {
            (retrofitService.getData((FindEditionsAuthRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof FindEditionsRequest) {
            (retrofitService.getData((FindEditionsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof FindEditionsFromDateAuthRequest) {
            (retrofitService.getData((FindEditionsFromDateAuthRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof FindEditionsFromDateRequest) {
            (retrofitService.getData((FindEditionsFromDateRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetArticleRequest) {
            (retrofitService.getData((GetArticleRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetEditionDefsWithSubscriptionsRequest) {
            (retrofitService.getData((GetEditionDefsWithSubscriptionsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetEditionDocsRequest) {
            (retrofitService.getData((GetEditionDocsRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetEditionDocRequest) {
            (retrofitService.getData((GetEditionDocRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetFirstPageAuthRequest) {
            (retrofitService.getData((GetFirstPageAuthRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetFirstPageRequest) {
            (retrofitService.getData((GetFirstPageRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetPageDocRequest) {
            (retrofitService.getData((GetPageDocRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetPagesRequest) {
            (retrofitService.getData((GetPagesRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetSearchResultEntitiesRequest) {
            (retrofitService.getData((GetSearchResultEntitiesRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof SearchInEditionRequest) {
            (retrofitService.getData((SearchInEditionRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof SearchRequest) {
            (retrofitService.getData((SearchRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof SubscriptionRequest) {
            (retrofitService.getData((SubscriptionRequest) request))
                    .enqueue(callbackLooper);
        }
        else if (request instanceof GetEditionIndexRequest) {
            (retrofitService.getData((GetEditionIndexRequest) request))
                    .enqueue(callbackLooper);
        }
    }

    /**
     * post keeps no Call objects, so the dispatcher is the only handle on them here. Retrofit
     * reports an enqueued call that is cancelled this way to its callback as a failure.
     */
    @Override
    public void cancelAllRequests() {
        Meldelio.evaluateEvent(this, "cancelAllRequests", null);
        //cancels every queued and running call of the shared HTTP client
        httpClient.getHttpClient().dispatcher().cancelAll();
    }

    /**
     * Sends no request and never invokes the callback; requests only go out through post.
     */
    @Override
    public void get(BaseEpaperRequest request, EPaperRestCallback callback){
        Meldelio.evaluateEvent(this, "get", new Object[]{request, callback});
    }

    /**
     * A no-argument Handler binds to the current thread's Looper and throws on a thread that has
     * none, hence the check. On such threads the callback is returned unwrapped and runs wherever
     * Retrofit delivers it, which on Android is by default the main thread.
     */
    private EPaperRestCallback looper(EPaperRestCallback callback) {
        /**
         * wraps the callback so it runs on the current thread's looper
         * **/
        if( Looper.myLooper() != null ) {
            return new EPaperRestCallbackHandlerWrapper(callback, new Handler());
        }
        return callback;
    }
}
