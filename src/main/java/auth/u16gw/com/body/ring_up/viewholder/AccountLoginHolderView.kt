/*
 * Shows the account form as a holder that fills the panel. Sign-in reads both fields and rejects
 * an empty one with a toast; otherwise it hands the user name and password to the listener. The
 * history button lays a list of saved accounts inside the form. Picking a row fills the user name
 * and closes the list, and deleting a row stores the rest. The fields stay null until initView
 * finds them, and a null field reads as empty.
 */
package auth.u16gw.com.body.ring_up.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import auth.u16gw.com.R
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.gadgets.abs_view_holder.AbsViewHolder
import auth.u16gw.com.body.ring_up.user_account_switch.HistoryAccountViewHolder

/**
 * The account form: user name, password, sign-in, and the accounts used before.
 */
class AccountLoginHolderView(context: Context, mParentView: ViewGroup) :
    AbsViewHolder(context, mParentView), View.OnClickListener {

    /**
     * Null until setListener is called. A valid form with no listener is ignored.
     */
    private var mListener: ((String, String) -> Unit)? = null
    private var mUserName: EditText? = null
    private var mPassword: EditText? = null

    override fun getLayoutId(): Int = R.layout.main_account_login_view_holder

    /**
     * Starts from the base params and makes the holder fill the panel in both directions.
     */
    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun initView() {
        mUserName = mContentView?.findViewById(R.id.mUserName)
        mPassword = mContentView?.findViewById(R.id.mPassword)
        // One listener serves both buttons, and onClick tells them apart by id.
        for (id in arrayOf(R.id.mAccountSignIn, R.id.mHistoryAccount)) {
            mContentView?.findViewById<View>(id)?.setOnClickListener(this)
        }
    }

    /** The listener gets the user name and password of a filled-in form. */
    fun setListener(listener: ((String, String) -> Unit)?): AccountLoginHolderView {
        mListener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mAccountSignIn -> {
                // Only the user name is trimmed. A name of spaces alone counts as empty, while
                // spaces around a password are sent as typed.
                val user = mUserName?.text?.toString().orEmpty().trim()
                val password = mPassword?.text?.toString().orEmpty()
                // For example, user bob with an empty password gets the str_account_empty toast
                // and sends no request.
                if (user.isEmpty() || password.isEmpty()) {
                    ToastView.toastInfo(mContext, mContext.getString(R.string.str_account_empty))
                    return
                }
                mListener?.invoke(user, password)
            }

            R.id.mHistoryAccount -> showHistoryAccounts()
        }
    }

    private fun showHistoryAccounts() {
        // One list object backs the holder's rows and both callbacks, so a removeAt changes what
        // later positions point to.
        val accounts = UserInfo.getAccountList()
        val history = object : HistoryAccountViewHolder(mContext, mParentView) {
            override fun onAccountList(): List<LogInUser> = accounts
        }
        history.onAction = { position ->
            mUserName?.setText(accounts[position].user)
            history.removeFromParent()
        }
        // The row is removed from the list first, then the whole remaining list is stored.
        // Deleting row 0 of [new, old] stores [old].
        history.onItemDeleteAction = { position ->
            accounts.removeAt(position)
            UserInfo.setAccounts(accounts)
        }
        // The list is added inside this form's own content view.
        history.addToParent(mContentView)
    }
}
