/*
 * Holds one request's URL, parameters, callbacks and optional loader context, and sends it with
 * post(). post shows the loader, chooses a form post of the parameters or a raw post of the body,
 * and passes the reply with the callbacks, dataAuth and converter to RequestCallbacks. Every
 * instance shares one Retrofit service, built the first time any request is posted from the
 * Configurator's interceptors, cookie jar and base URL. Replies arrive as plain strings on the
 * main thread.
 */
package auth.u16gw.com.base.net_work

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import auth.u16gw.com.base.config.Configurator
import auth.u16gw.com.base.loader.JPlayLoader
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.ICancel
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.IRequest
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.base.net_work.callback.ISuccessJsonRaw
import auth.u16gw.com.base.net_work.callback.RequestCallbacks
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * One request as RestClientBuilder made it. post() sends the encrypted fields as a form, or the
 * raw body when one was set, and hands the reply to RequestCallbacks on the main thread.
 */
class RestClient<T>(
    private val mUrl: String,
    params: Map<String, Any>,
    downloadDir: String?,
    extension: String?,
    name: String?,
    private val mIRequest: IRequest?,
    private val mISuccess: ISuccess<in T>?,
    private val mICancel: ICancel?,
    private val mSuccessJsonRaw: ISuccessJsonRaw?,
    private val mIFailure: IFailure?,
    private val mIError: IError?,
    private val mBody: RequestBody?,
    private val mConvert: DataConvert<T>,
    private val dataAuth: Boolean,
    file: File?,
    private val mLoader: Context?,
    files: List<File>
) {
    /**
     * A copy, so later changes to the caller's map do not reach this request.
     */
    private val mParams = HashMap<String, Any>(params)

    private interface RestService {
        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

        @POST
        fun postRaw(@Url url: String, @Body body: RequestBody): Call<String>
    }

    fun post() {
        mIRequest?.onRequestStart()
        mLoader?.let { JPlayLoader.showLoading(it) }
        // A body takes precedence, and the parameters are then not sent.
        val call = if (mBody == null) service.post(mUrl, mParams) else service.postRaw(mUrl, mBody)
        call.enqueue(RequestCallbacks(mIRequest, mISuccess, mICancel, mSuccessJsonRaw, mIFailure, dataAuth, mIError, mConvert))
    }

    companion object {
        /**
         * Built once. Interceptors or a base URL set in the Configurator after the first post have
         * no effect on it.
         */
        private val service: RestService by lazy {
            val configurator = Configurator.getInstance()
            val client = OkHttpClient.Builder()
                .apply { configurator.getInterceptors().forEach { addInterceptor(it) } }
                .cookieJar(configurator.cookieJar())
                .build()
            Retrofit.Builder()
                .baseUrl(configurator.getBaseUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(ArchTaskExecutor.getMainThreadExecutor())
                .build()
                .create(RestService::class.java)
        }

        @JvmStatic
        fun <T> builder(convert: DataConvert<T>) = RestClientBuilder(convert)
    }
}
