/*
 * A full-screen panel offers quick sign-in, account sign-in, back navigation and links to the
 * service terms and privacy pages. The agreement checkbox is kept in step with the host context
 * when it is a UserLoginEventProxy. Choosing a sign-in mode sets a public flag and removes the
 * panel. In exitAnim the listener given to setListener receives this holder, so it can read which
 * mode was picked.
 */
package auth.u16gw.com.body.ring_up.viewholder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import auth.u16gw.com.R
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.gadgets.abs_view_holder.AbsViewHolder
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderContentView
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.h5.SevenGioChiWebViewActivity
import auth.u16gw.com.body.ring_up.SigneInAnim
import auth.u16gw.com.body.ring_up.UserLoginEventProxy

/**
 * 快速登录界面
 */
class FastLoginHolderView(context: Context, mParentView: ViewGroup) :
    AbsViewHolder(context, mParentView), View.OnClickListener {

    /**
     * The back button sets neither flag, so both being false means the panel closed without a
     * chosen mode.
     */
    var isQuicklyLogin = false
    var isAccountLogin = false
    private var mListener: ((FastLoginHolderView) -> Unit)? = null

    private var mCheckBox: CheckBox? = null

    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            gravity = Gravity.CENTER
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fast_login_view_holder
    }

    override fun initView() {
        mCheckBox = mContentView?.findViewById(R.id.main_sw_mobile_reg_rb)

        // The saved agreement state is applied before the change listener is attached, so this
        // initial sync does not call setAgreeUserDeal.
        onReViews()

        mCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            (mContext as? UserLoginEventProxy)?.setAgreeUserDeal(isChecked)
        }

        for (id in arrayOf(
            R.id.sw_mobile_reg_clause,
            R.id.sw_mobile_reg_policy,
            R.id.sw_quickly_signIn,
            R.id.sw_account_signIn,
            R.id.btn_tip,
            R.id.mNavBack
        )) {
            mContentView?.findViewById<View>(id)?.setOnClickListener(this)
        }

        // Quick sign-in is marked selected from the start as the default choice.
        mContentView?.findViewById<View>(R.id.sw_quickly_signIn)?.apply {
            isSelected = true
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_tip,
            R.id.sw_mobile_reg_clause -> {
                val title = U16gwSDK.getContext().getString(R.string.str_service_terms)
                val url = ApiPath.serviceIdeal()
                SevenGioChiWebViewActivity.entry(mContext, title, url = url)
            }

            R.id.mNavBack -> {
                removeFromParent()
            }

            R.id.sw_mobile_reg_policy -> {
                val title = U16gwSDK.getContext().getString(R.string.str_privacy_policy)
                val url = ApiPath.registerProtocol()

                SevenGioChiWebViewActivity.entry(mContext, title, url = url)
            }

            R.id.sw_quickly_signIn -> {
                // Only an explicitly unchecked box blocks quick sign-in; if the checkbox view is
                // absent, the check passes.
                if (mCheckBox?.isChecked == false) {
                    ToastView.toastInfo(
                        mContext,
                        U16gwSDK.getContext().getString(R.string.tip)
                    )
                    return
                }

                isQuicklyLogin = true

                removeFromParent()
            }

            // Account sign-in goes ahead without checking the agreement box.
            R.id.sw_account_signIn -> {
                isAccountLogin = true

                removeFromParent()
            }
        }
    }

    override fun onReViews() {
        super.onReViews()
        // The checkbox is only refreshed when the host is a UserLoginEventProxy; otherwise it
        // keeps its current state.
        mContext.let {
            if (it is UserLoginEventProxy) {
                mCheckBox?.isChecked = it.isAgreeUserDeal()
            }
        }
    }

    override fun enterInAnim(mPreView: ViewHolderContentView?) {
        SigneInAnim.enterInAnim(mContentView)
    }

    override fun onRemove() {
        // The base removal runs inside the exit-animation callback, so the view stays until that
        // animation finishes.
        SigneInAnim.exitAnim(mContentView) {
            super.onRemove()
        }
    }

    /**
     * Returns this for chaining; passing null clears the listener.
     */
    fun setListener(listener: ((FastLoginHolderView) -> Unit)?): FastLoginHolderView {
        this.mListener = listener
        return this
    }

    override fun exitAnim() {
        // With no listener registered, exitAnim does nothing.
        if (mListener != null) {
            mListener?.invoke(this)
        }
    }
}
