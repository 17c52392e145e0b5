/*
 * One activity serves two screens, chosen by the mode extra. Without the extra it shows the user
 * centre: the signed-in name and id and a log-out button. With serverCenter it shows the service
 * centre's search box. Both sections exist in the layout, and the unused one is hidden. A search
 * opens IssueSearchHolder in the centre panel, and a picked question's title is written onto the
 * screen. A local receiver, registered in onCreate and unregistered in onDestroy, finishes the
 * screen when its broadcast arrives.
 */
package auth.u16gw.com.body.tribute

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.u16gw.com.R
import auth.u16gw.com.base.JPlayBaseActivity
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.gadgets.abs_view_holder.ContentViewProxy
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.ring_up.receiver.LogInFinishListenerReceiver
import auth.u16gw.com.body.tribute.receiver.GiftBagV2Receiver
import auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue.IssueSearchHolder

/**
 * The user centre (the signed-in account and log-out) and the service centre (question search).
 * Either closes when the server reports the token expired.
 */
class GiftBagV2Activity : JPlayBaseActivity(), ContentViewProxy, View.OnClickListener {

    companion object {
        private const val MODE = "mode"
        /**
         * Any other value, or no extra at all, opens the user centre.
         */
        private const val MODE_SERVER_CENTER = "serverCenter"

        @JvmStatic
        fun entryUserCenter(mActivity: Activity) {
            mActivity.startActivity(Intent(mActivity, GiftBagV2Activity::class.java))
        }

        @JvmStatic
        fun entryServerCenter(mActivity: Activity) {
            mActivity.startActivity(Intent(mActivity, GiftBagV2Activity::class.java).putExtra(MODE, MODE_SERVER_CENTER))
        }
    }

    /**
     * Its listener is set before registration, so the receiver never fires without one.
     */
    private val mReceiver = GiftBagV2Receiver()
    private var mPanel: ViewHolderPanelView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_gift_bag_activity)
        mPanel = findViewById(R.id.mCenterPanel)
        // getStringExtra returns null for the user centre's intent. Null does not equal
        // MODE_SERVER_CENTER, so the user-centre section is shown.
        val isServerCenter = intent.getStringExtra(MODE) == MODE_SERVER_CENTER
        findViewById<View>(R.id.mUserCenter).visibility = if (isServerCenter) View.GONE else View.VISIBLE
        findViewById<View>(R.id.mServerCenter).visibility = if (isServerCenter) View.VISIBLE else View.GONE
        // Name and id are filled in both modes; in the service centre they sit in the hidden
        // section.
        findViewById<TextView>(R.id.mUserName).text = UserInfo.getUsername()
        findViewById<TextView>(R.id.mUserId).text = UserInfo.getUserid()
        // Both buttons get listeners in either mode, but the one in the hidden section cannot be
        // tapped.
        for (id in arrayOf(R.id.mLogOut, R.id.mSearch)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        mReceiver.setListenerReceiver(object : LogInFinishListenerReceiver {
            override fun onLogInFinish() {
                finish()
            }
        })
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, GiftBagV2Receiver.getIntentFilter())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLogOut -> {
                // userClear signs the user out before the screen closes; the test then sees
                // isLoginOut true.
                U16gwSDK.userEvent().userClear(this)
                finish()
            }

            R.id.mSearch -> {
                // The text is trimmed before the check, so spaces alone give the str_search_empty
                // toast and open nothing.
                val text = findViewById<EditText>(R.id.mSearchText).text.toString().trim()
                if (text.isEmpty()) {
                    ToastView.toastInfo(this, getString(R.string.str_search_empty))
                    return
                }
                // mPanel is set in onCreate. If it is missing, the search does nothing.
                val panel = mPanel ?: return
                // A new holder is made for each search. With zzz, the test sees one child appear,
                // then the panel empty while the activity stays open.
                IssueSearchHolder(this, panel)
                    .setSearchText(text)
                    .setItemClickListener { issue ->
                        issue?.let { findViewById<TextView>(R.id.mIssueTitle).text = it.title }
                    }
                    .addToParent(this)
            }
        }
    }

    /** The search popup closed. */
    override fun removeAllFromParent() {
        // Only the panel is emptied, so the centre stays open after the popup closes.
        mPanel?.removeAllViews()
    }

    override fun onDestroy() {
        // This pairs with the registration in onCreate. Without it, LocalBroadcastManager would
        // keep this activity's receiver after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        super.onDestroy()
    }
}
