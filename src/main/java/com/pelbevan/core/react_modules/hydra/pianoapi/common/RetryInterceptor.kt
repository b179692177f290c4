package com.pelbevan.core.react_modules.hydra.pianoapi.common

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InterruptedIOException
import kotlin.math.pow

/**
 * Custom OkHttp interceptor to retry requests with an exponential backoff delay
 */
internal class RetryInterceptor(private val maxRetries: Int, private val backoffFactor: Int) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var exception: Exception? = null
        // maxRetries counts every attempt, not only repeats. With 0, no request is made and the
        // IOException below is thrown.
        for (i in 0 until maxRetries) {
            try {
                val response = chain.proceed(request)
                if (response.isSuccessful) return response
                // Closing releases the connection before the next attempt.
                response.close()
            } catch (e: Exception) {
                exception = e
            }

            try {
                // Waits backoffFactor * 2^(i-1) ms, so a factor of 1000 gives 500, 1000 and 2000
                // ms. A wait also follows the last attempt.
                Thread.sleep((backoffFactor * 2.0.pow((i - 1).toDouble())).toLong())
            } catch (e: InterruptedException) {
                // an interrupted wait keeps the interrupt flag and stops retrying
                Thread.currentThread().interrupt()
                throw InterruptedIOException()
            }
        }

        // throw the exception if the max number of retries are reached
        throw exception ?: IOException("Reached max retry count")
    }
}
