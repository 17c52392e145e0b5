/*
 * Adds fixed language and user-agent headers to most outgoing OkHttp requests, then reads a copy
 * of each response body to check for an expired token. Token-URL and image-upload requests pass
 * straight through with no extra headers and no body check. For all other requests the copied body
 * is parsed as a CommonBean. When its code equals UserInfo.REQUEST_HTTP_RESULT_CODE_400, notifyUi
 * broadcasts the token-out event, clears the user and shows the server message. The response
 * itself is returned unchanged on every path.
 */
package auth.u16gw.com.body.net_work_Interceptor

import android.content.Intent
import android.util.Log

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.global.SevenWAppGlobals
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.CommonBean
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.tribute.receiver.GiftBagV2Receiver

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor : Interceptor {
    /**
     * Works on a builder copied from the original request, so the original is untouched; addHeader
     * appends, so any existing header of the same name is kept beside the new one.
     */
    private fun addHeaders(newBuilder: Request.Builder): Request {
        return newBuilder
            .addHeader("Accept-Language", "zh-CN,zh;q=0.8")
            .addHeader("User-Agent", "okhttp-okgo/jeasonlazy")
            .build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Exact full-string match against the token URL, which RestClient rebuilds on every call;
        // any difference in the query string means the request takes the normal path.
        if (request.url().toString() == RestClient.builder(DataConvert<String>()).url(ApiPath.TOKEN).onUrl()) {
            Log.d("Interceptor", "TOKEN 111")
            return chain.proceed(request)
        }
        // Case-insensitive substring match, so any URL that contains the upload path skips header
        // adding and body inspection.
        if (request.url().toString().contains(ApiPath.IMAGES_UPLOAD, true)) {
            return chain.proceed(request)
        }
        val newBuilder: Request.Builder = request.newBuilder()
        val response: Response = chain.proceed(addHeaders(newBuilder))
        // peekBody copies the bytes without consuming the real body, so the caller can still read
        // it; with Long.MAX_VALUE the whole body is buffered in memory.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        val content: String = if (peekBody != null) {
            val bodyContent = peekBody.string()
            Log.d("intercept_content", "content: $bodyContent")
            bodyContent
        } else ""
        // A body that is not valid JSON makes the parse throw; the exception is logged, and the
        // same response is returned either way.
        try {
            if (isTokenExpired(content)) {
                return response
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    private fun isTokenExpired(content: String): Boolean {
        // A null parse result returns false, so no notification is sent.
        val mCommonBean = GsonUtils.fromJson(content, CommonBean::class.java) ?: return false
        if (mCommonBean.code == UserInfo.REQUEST_HTTP_RESULT_CODE_400) {
            notifyUi(mCommonBean)
            return true
        }
        return false
    }

    /**
     * Broadcasts the expired token, clears the user and shows the server message on the main thread.
     */
    private fun notifyUi(mCommonBean: CommonBean) {
        // intercept can run on an OkHttp background thread, so the broadcast, user clear and toast
        // are posted to the main thread.
        ArchTaskExecutor.getInstance().executeOnMainThread {
            val localBroadcastManager = LocalBroadcastManager.getInstance(SevenWAppGlobals.getContext())
            val intent = Intent(SevenWAppGlobals.getContext(), GiftBagV2Receiver::class.java)
            intent.action = UserInfo.USER_OUT_OF_TOKEN
            intent.putExtra("GiftBagV2Result", true)
            localBroadcastManager.sendBroadcast(intent)
            U16gwSDK.userEvent().userClear(ActivityUtils.getTopActivity())
            ToastView.toastInfo(SevenWAppGlobals.getContext(), mCommonBean.message)
        }
    }
}
