/*
 * Handles a Retrofit call that returns a String body. Each outcome first stops the loader and
 * signals the request's end, then routes the result. If dataAuth is false, the raw body goes to
 * SUCCESSJsonRaw. Otherwise the body is read as a CommonBean envelope with code 200 required, and
 * its "data" member is delivered as text to SUCCESSJsonRaw or as mConvert's type to SUCCESS. Other
 * codes, [] or {} data, HTTP errors and exceptions go to ERROR. Transport failures go to FAILURE,
 * or to mICancel when the call was cancelled.
 */
package auth.u16gw.com.base.net_work.callback

import android.text.TextUtils
import android.util.Log

import androidx.arch.core.executor.ArchTaskExecutor

import auth.u16gw.com.base.loader.JPlayLoader
import auth.u16gw.com.base.net_work.bean.CommonBean
import auth.u16gw.com.base.net_work.bean.DataConvert

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestCallbacks<T>
(
    private var REQUEST: IRequest?,
    private var SUCCESS: ISuccess<T>?,
    private var mICancel: ICancel?,
    private var SUCCESSJsonRaw: ISuccessJsonRaw?,
    private var FAILURE: IFailure?,
    private val dataAuth: Boolean = false,
    private var ERROR: IError?, private var mConvert: DataConvert<T>
) : Callback<String> {
    private val gson = Gson()

    /**
     * Posts to the main thread so the loader is stopped there, whichever thread delivers the
     * callback.
     */
    private fun onRequestFinish() {
        ArchTaskExecutor.getInstance().executeOnMainThread {
            JPlayLoader.stopLoading()
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        LogUtils.d("onResponse ${t.message}")
        // The semicolon ends the if/else, so onRequestEnd runs after either branch. A cancelled
        // call reaches mICancel instead of FAILURE.
        if (!call.isCanceled) FAILURE?.onFailure() else mICancel?.onCancel(); REQUEST?.onRequestEnd()
        onRequestFinish()
    }


    override fun onResponse(call: Call<String>, response: Response<String>) {
        // Runs before any result callback, including for HTTP errors and parse failures.
        onRequestFinish()
        REQUEST?.onRequestEnd()
        if (response.isSuccessful) {
            try {
                // Without dataAuth the body is passed on unparsed, with no code check.
                if (!dataAuth) SUCCESSJsonRaw?.onSuccess(response.body()) else {

                    Log.d("onResponse", "response ${response.body()}")

                    val mType = mConvert.getClazz()
                    val element = JsonParser().parse(response.body())
                    val bean = gson.fromJson<CommonBean>(element, CommonBean::class.java)

                    LogUtils.dTag("onResponse ${bean.message}")
                    if (bean.code == 200) {
                        val asJsonObject = element.asJsonObject

                        // JsonObject.get returns null only when the key is absent; a JSON null
                        // arrives as JsonNull. For example, {"code":200,"data":[]} reaches ERROR
                        // with the message, or "请求失败" if that is empty, unless ignoreRes is set.
                        val data = asJsonObject.get("data")
                        when {
                            // For a non-String type, Gson turns a null element into null, so
                            // SUCCESS receives null.
                            data == null -> {
                                if (mType == String::class.java)
                                    SUCCESSJsonRaw?.onSuccess("")
                                else SUCCESS?.onSuccess(
                                    gson.fromJson(
                                        asJsonObject.get("data"),
                                        mType
                                    )
                                )
                            }

                            (gson.toJson(data) == "[]" || gson.toJson(data) == "{}") && !mConvert.ignoreRes ->//当code = 200 但是 数据 为[] 或者{}时
                                ERROR?.onError(
                                    bean.code,
                                    bean.message?.let { it.ifEmpty { "请求失败" } } ?: "请求失败")
                            else -> {
                                // For String targets, primitives use asString, so 5 becomes "5".
                                // Objects, arrays and JsonNull go out as JSON text.
                                if (mType == String::class.java) if (data.isJsonPrimitive) SUCCESSJsonRaw?.onSuccess(
                                    data.asString
                                ) else SUCCESSJsonRaw?.onSuccess(data.toString()) else SUCCESS?.onSuccess(
                                    gson.fromJson(data, mType)
                                )
                            }

                        }

                    } else {
                        // A non-200 code is reported with its own value, and "数据异常" replaces a
                        // null or empty message.
                        ERROR?.onError(
                            bean.code,
                            bean.message?.let { if (TextUtils.isEmpty(it)) "数据异常" else it }
                                ?: "数据异常"
                        )
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Also catches exceptions thrown inside the success callbacks and non-object
                // bodies, such as a top-level array. All of these are reported as code 3000.
                ERROR?.onError(3000, e.message.toString())

            }
        } else {
            // A non-2xx HTTP status is passed on as its code and reason phrase.
            ERROR?.onError(response.code(), response.message())
        }
    }
}
