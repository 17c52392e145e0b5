package auth.u16gw.com.base.global

import android.content.Context

/**
 * The application context that U16gwSDK.init stores, for callers that have none at hand.
 */
object SevenWAppGlobals {
    private var mContext: Context? = null

    @JvmStatic
    fun getContext(): Context = mContext ?: throw IllegalStateException("U16gwSDK.init has not run")

    @JvmStatic
    fun setContext(context: Context) {
        mContext = context.applicationContext
    }
}
