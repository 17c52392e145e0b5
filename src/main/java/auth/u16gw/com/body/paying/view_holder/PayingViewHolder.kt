/*
 * A centred panel showing the order's info and money with pay and close buttons. setParam must run
 * before initView for the texts to show, and before pay. initView registers a result callback. Pay
 * posts the order's fields to the pay-order route with a loader, and the raw reply becomes the
 * hand-off intent launched through that callback. The result, read from the PayWebViewResult
 * extra, is recorded by analytics when paid, reported with the order number to the game's pay
 * listener, and closes the panel.
 */
package auth.u16gw.com.body.paying.view_holder

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import auth.u16gw.com.R
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.play_param.PlayingParam
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.gadgets.abs_view_holder.AbsViewHolder
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.ISuccessJsonRaw
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.neck.common_util.AnalyticsEventUtil
import auth.u16gw.com.neck.extra.ByAndroidPayingActivity

/**
 * The pay panel: the order with pay and close. Pay asks the server for the order's hand-off data,
 * passes it to ByAndroidPayingActivity and gives its result to the game's pay listener.
 */
class PayingViewHolder(context: Context, mParentView: ViewGroup) : AbsViewHolder(context, mParentView), View.OnClickListener {

    private var mParam: PlayingParam? = null
    private var mLauncher: ActivityResultLauncher<Intent>? = null

    fun setParam(param: PlayingParam) {
        mParam = param
    }

    override fun getLayoutId(): Int = R.layout.main_paying_view_holder

    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply { gravity = Gravity.CENTER }
    }

    override fun initView() {
        mContentView?.findViewById<TextView>(R.id.mPayInfo)?.text = mParam?.info
        mContentView?.findViewById<TextView>(R.id.mPayMoney)?.text = mParam?.money
        for (id in arrayOf(R.id.mPayBtn, R.id.mPayClose)) {
            mContentView?.findViewById<View>(id)?.setOnClickListener(this)
        }
        // The context must be a ComponentActivity, or this cast throws.
        mLauncher = (mContext as ComponentActivity).activityResultRegistry
            .register("PayingViewHolder", ActivityResultContracts.StartActivityForResult()) {
                // == true turns missing data or a missing extra into unpaid.
                onPayResult(it.data?.getBooleanExtra("PayWebViewResult", false) == true)
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mPayBtn -> onPay()
            // Closing removes the panel without telling the game's pay listener.
            R.id.mPayClose -> removeFromParent()
        }
    }

    private fun onPay() {
        // Without an order, pay does nothing.
        val param = mParam ?: return
        AnalyticsEventUtil.getInstance().clickPayDialog(param.money)
        RestClient.builder(DataConvert<String>())
            .url(ApiPath.PAY_ORDER)
            .params(param.toMap())
            .loader(mContext)
            .successJsonRaw(object : ISuccessJsonRaw {
                override fun onSuccess(response: String?) {
                    // A null reply launches the hand-off with an empty string.
                    mLauncher?.launch(ByAndroidPayingActivity.createIntent(mContext, response.orEmpty()))
                }
            })
            .error(object : IError {
                override fun onError(code: Int, msg: String) {
                    // Shows the server's own message for a refused request.
                    ToastView.toastInfo(mContext, msg)
                }
            })
            .failure(object : IFailure {
                override fun onFailure() {
                    // A transport failure gets the generic network-error text.
                    ToastView.toastInfo(mContext, mContext.getString(R.string.str_network_error))
                }
            })
            .build()
            .post()
    }

    private fun onPayResult(isPaid: Boolean) {
        val param = mParam ?: return
        // Only paid orders are recorded by analytics.
        if (isPaid) AnalyticsEventUtil.getInstance().order(param.order, param.money)
        // With no listener set, the result only closes the panel.
        U16gwSDK.onPaying().getIPayListener()?.onPayResult(isPaid, param.order)
        removeFromParent()
    }
}
