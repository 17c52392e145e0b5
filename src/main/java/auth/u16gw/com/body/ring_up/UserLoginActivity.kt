/*
 * Runs the sign-in screen. onCreate adds the account form to the panel first, then adds the quick
 * sign-in holder into the panel's last holder content view. Both holders report through listeners
 * that end in signIn. signIn posts the chosen route and parameters. When the answer is not null,
 * it tags the user with the sign-in kind, saves the user, logs the analytics event, hands the
 * user's JSON to the SDK's login callback and closes the screen.
 */
package auth.u16gw.com.body.ring_up

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import auth.u16gw.com.R
import auth.u16gw.com.base.JPlayBaseActivity
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.gadgets.abs_view_holder.ContentViewProxy
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.ring_up.viewholder.AccountLoginHolderView
import auth.u16gw.com.body.ring_up.viewholder.FastLoginHolderView
import auth.u16gw.com.neck.common_util.AnalyticsEventUtil
import com.blankj.utilcode.util.GsonUtils

/**
 * The login screen: quick sign-in first, the account form under it. It keeps the agreement state
 * that its holders read.
 */
class UserLoginActivity : JPlayBaseActivity(), UserLoginEventProxy, ContentViewProxy {

    companion object {
        /**
         * JvmStatic lets Java callers write UserLoginActivity.entry(activity) without going
         * through Companion.
         */
        @JvmStatic
        fun entry(mActivity: Activity) {
            mActivity.startActivity(Intent(mActivity, UserLoginActivity::class.java))
        }
    }

    /**
     * The flag is not saved in the instance state, so it starts false every time the activity is
     * created.
     */
    private var isAgree = false

    override fun setAgreeUserDeal(isAgree: Boolean) {
        this.isAgree = isAgree
    }

    override fun isAgreeUserDeal(): Boolean = isAgree

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_login_activity)
        val panel = findViewById<ViewHolderPanelView>(R.id.mLoginContainer)
        // The form calls this only with a trimmed, non-empty user name and a non-empty password.
        // They are posted to LOGIN with the tag account.
        AccountLoginHolderView(this, panel).setListener { user, password ->
            signIn(ApiPath.LOGIN, "account", mapOf("user" to user, "password" to password))
        }.addToParent(this)
        FastLoginHolderView(this, panel).setListener {
            // isQuicklyLogin is checked first, so it wins when both flags are set. With only
            // isAccountLogin set, no branch matches and the screen stays open.
            when {
                it.isQuicklyLogin -> signIn(ApiPath.TOURIST, "quick", emptyMap())
                // Neither flag: the user went back.
                !it.isAccountLogin -> finish()
            }
        }.addToParent(panel.getLastViewHolderContentView())
    }

    /**
     * Errors toast only the server's message, and failures toast a fixed network text. Neither
     * case closes the screen, so the user can try again.
     */
    private fun signIn(route: String, logInType: String, params: Map<String, Any>) {
        RestClient.builder(DataConvert<LogInUser>(LogInUser::class.java))
            .url(route)
            .params(params)
            .loader(this)
            .success(object : ISuccess<LogInUser> {
                override fun onSuccess(response: LogInUser?) {
                    // A null body is dropped: nothing is saved, no callback runs and the screen
                    // stays open.
                    val user = response ?: return
                    // The tag is set before saving, so both the stored user and the JSON sent to
                    // the game carry it. The quick sign-in test reads back quick.
                    user.mLogInType = logInType
                    UserInfo.saveLogInUser(user)
                    AnalyticsEventUtil.getInstance().login()
                    U16gwSDK.userEvent().onLogInCallBack(GsonUtils.toJson(user))
                    finish()
                }
            })
            .error(object : IError {
                override fun onError(code: Int, msg: String) {
                    ToastView.toastInfo(this@UserLoginActivity, msg)
                }
            })
            .failure(object : IFailure {
                override fun onFailure() {
                    ToastView.toastInfo(this@UserLoginActivity, getString(R.string.str_network_error))
                }
            })
            .build()
            .post()
    }

    /**
     * Here, removing every holder closes the whole screen rather than leaving an empty panel.
     */
    override fun removeAllFromParent() {
        finish()
    }
}
