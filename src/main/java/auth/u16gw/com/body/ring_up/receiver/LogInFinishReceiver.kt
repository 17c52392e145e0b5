/*
 * Forwards every broadcast it receives to a single LogInFinishListenerReceiver without looking at
 * the action or extras. getIntentFilter matches only UserInfo.USER_OUT_OF_TOKEN, so when the
 * receiver is registered with that filter, the listener fires on token expiry.
 */
package auth.u16gw.com.body.ring_up.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import auth.u16gw.com.base.bean.UserInfo

class LogInFinishReceiver : BroadcastReceiver() {
    private var mListenerReceiver: LogInFinishListenerReceiver? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        mListenerReceiver?.onLogInFinish()
    }

    fun setListenerReceiver(mListenerReceiver: LogInFinishListenerReceiver?) {
        this.mListenerReceiver = mListenerReceiver
    }

    companion object {
        fun getIntentFilter(): IntentFilter {
            val mIntentFilter = IntentFilter()
            mIntentFilter.addAction(UserInfo.USER_OUT_OF_TOKEN)
            return mIntentFilter
        }

        const val LogInFinish = "LogInFinish"
        const val LogInFinishReceiver = "LogInFinishReceiver"
    }
}
