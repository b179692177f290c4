/*
 * Links Google Play subscription purchases to Piano's external-verification term conversion and
 * settles each React Native Promise. The constructor builds a BillingClient and starts its
 * connection. The public query methods block the calling thread while queryPurchases runs the
 * asynchronous Play query on the IO dispatcher. For a conversion, createPianoFields packs the
 * matching purchase into a JSON string, which is sent with the stored access token, and
 * TermConversionCallback delivers the reply.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.pelbevan.core.react_modules.hydra.PurchaseProviderInterface
import com.pelbevan.core.react_modules.hydra.pianoapi.PianoApiClient
import com.pelbevan.core.react_modules.hydra.pianoapi.anon.api.ConversionExternalApi
import com.pelbevan.core.react_modules.hydra.pianoapi.common.UnixTimeDateAdapter
import com.pelbevan.core.user.UserService
import com.pelbevan.core.util.ReactNativeDataMapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PianoPurchaseService(
  appId: String,
  endpoint: String,
  credentialsRepository: PianoCredentialsRepository,
  userService: UserService,
  context: ReactApplicationContext,
) : PurchaseProviderInterface {
  
  /**
   * Mutable so the React context can be replaced after construction; the billing client keeps the
   * context it was built with.
   */
  var context: ReactApplicationContext? = context
    get() = field
    set(value) {field = value}
  
  private var billingClient: BillingClient? = null
  
  /**
   * The client builder needs a listener, but purchase updates are only logged here, so purchases
   * are always read by querying.
   */
  private val purchaseUpdateListener: PurchasesUpdatedListener = PurchasesUpdatedListener { _, purchases ->
    Log.d(TAG, "Purchase updated")
  }
  
  private var billingClientStateListener: BillingClientStateListener = BillingClientStateListenerImpl()
  /**
   * Uses the piano.endpointId system property as the base URL when it is set, and a fixed default
   * otherwise.
   */
  private var pianoConversionApi: ConversionExternalApi? = PianoApiClient(System.getProperty("piano.endpointId") ?: "https://id-eu.piano.io/").getConversionExternalApi()
  private val pianoUserService: UserService = userService
  private val aid = appId
  
  private val pianoCredentialsRepository: PianoCredentialsRepository? = credentialsRepository
  
  init {
    // The connection starts asynchronously and its outcome reaches only the logging listener, so
    // construction returns before setup finishes.
    billingClient = BillingClient.newBuilder(context)
      .setListener(purchaseUpdateListener)
      .enablePendingPurchases()
      .build()
    
    billingClient?.startConnection(billingClientStateListener)
  }
  
  /**
   * Create a new ExternalVerificationTermConversion through Piano api
   */
  override fun createExternalVerificationTermConversion(
    productId: String?,
    termId: String?,
    promise: Promise?
  ) {
    // runBlocking holds the caller's thread until the purchase query and the request setup finish;
    // the network call itself is enqueued and completes later.
    runBlocking {
      try {
        val purchases = withContext(Dispatchers.IO) {
          queryPurchases()
        }
        
        // Uses the first purchase whose product list contains productId; any later matches are
        // ignored.
        val purchase = purchases.firstOrNull { it.products.contains(productId) }
        purchase?.let { purchase ->
          val pianoFields =
            createPianoFields(
              purchase,
              productId
            )
          
          val externalVerificationTermConversion = termId?.let {
            pianoConversionApi?.externalVerifiedCreate(
              aid,
              it,
              pianoFields,
              pianoCredentialsRepository?.readToken()?.accessToken,
              "piano_id"
            )
          }
          
          // The callback settles the promise: it resolves with the response body re-serialized as
          // JSON, or rejects on a transport failure.
          externalVerificationTermConversion?.enqueue(TermConversionCallback(this@PianoPurchaseService, promise))
        }
        
      } catch (e: Exception) {
        // queryPurchases already turns billing failures into an empty list, so this catch only
        // sees errors from building or enqueueing the conversion request.
        Log.d(TAG, "Error while querying purchases: ${e.message}")
        promise?.reject("REJECT", e)
      }
    }
  }
  
  /**
   * Resolves the product ids of the purchased subscriptions
   */
  override fun fetchActivePurchasedSubscriptions(promise: Promise?) {
    runBlocking {
      try {
        val purchases = withContext(Dispatchers.IO) {
          queryPurchases()
        }
        
        val subscriptions = if (purchases.isNotEmpty()) {
          // Flattens every purchase's product ids in order; for purchases [a] and [b, c] the
          // result is [a, b, c], and repeated ids are kept.
          purchases.flatMap { purchase ->
            purchase.products
          }
        } else {
          emptyList()
        }
        
        val subsAsWritableArray = ReactNativeDataMapper.convertArrayToWritableArray(subscriptions)
        promise?.resolve(subsAsWritableArray)
        
        Log.d(TAG, "Purchases: $subscriptions")
        
      } catch(e: Exception) {
        Log.d(TAG, "Error: ${e.message}")
      }
    }
  }
  
  override fun getReceipt(promise: Promise?) {
    promise?.resolve(null)
  }
  
  /**
   * Create the piano payload needed to validate the transaction
   */
  private fun createPianoFields(purchase: Purchase, productId: String?): String {
    // Builds a nested payload in which INAPP_PURCHASE_DATA holds the purchase fields as a
    // JSON-encoded string inside the outer object, e.g.
    // {"INAPP_DATA_SIGNATURE":"sig","INAPP_PURCHASE_DATA":"{\"autoRenewing\":true,...}"}.
    val originalJson = JSONObject()
    originalJson.put("INAPP_DATA_SIGNATURE", purchase.signature)
    val inAppPurchaseData = JSONObject()
    inAppPurchaseData.put("autoRenewing", purchase.isAutoRenewing)
    
    inAppPurchaseData.put("packageName", purchase.packageName)
    // productId comes from the caller, not from the purchase; org.json drops a key whose value is
    // null, so a null productId or orderId leaves that field out.
    inAppPurchaseData.put("productId", productId)
    
    inAppPurchaseData.put("purchaseToken", purchase.purchaseToken)
    inAppPurchaseData.put("orderId", purchase.orderId)
    originalJson.put("INAPP_PURCHASE_DATA", inAppPurchaseData.toString())
    
    return originalJson.toString()
  }
  
  /**
   * Builds a Moshi adapter for a generic wrapper such as PianoApiResponse<TermConversion>,
   * registering UnixTimeDateAdapter just as TermConversionCallback does.
   */
  private fun <T : Any, U : Any> createGenericResponseAdapter(
    responseType: KClass<U>,
    dataType: KClass<T>
  ): JsonAdapter<U> {
    val type = Types.newParameterizedType(
      responseType.java,
      dataType.java
    )
    
    val moshi =
      Moshi.Builder()
        .add(UnixTimeDateAdapter())
        .build()
    
    return moshi.adapter(type)
  }
  
  suspend fun queryPurchases(): List<Purchase> {
    return try {
      suspendCoroutine { continuation ->
        billingClient?.queryPurchasesAsync(
          QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.SkuType.SUBS)
            .build()
        ) { billingResult, purchases ->
          if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            continuation.resume(purchases)
          } else {
            continuation.resumeWithException(
              IllegalStateException("Failed to query purchases: ${billingResult.debugMessage}")
            )
          }
        }
      }
    } catch (e: Exception) {
      // suspendCoroutine turns the Play callback into a suspending call. Any failure, including a
      // non-OK response code, yields an empty list, so callers cannot tell a failed query from
      // having no subscriptions.
      emptyList()
    }
  }
  
  companion object {
    private const val TAG: String = "PianoExternalTermService"
  }
}
