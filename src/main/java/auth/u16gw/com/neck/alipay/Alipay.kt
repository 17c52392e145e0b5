package auth.u16gw.com.neck.alipay

import android.app.Activity
import androidx.arch.core.executor.ArchTaskExecutor
import com.alipay.sdk.app.PayTask

/**
 * Hands an order to Alipay's PayTask off the main thread and reports its resultStatus on the main
 * thread. Error codes: 1 the result could not be read, 2 the pay code failed, 3 network.
 */
class Alipay(private val mActivity: Activity, private val mOrderInfo: String, private val mCallBack: AlipayResultCallBack) {

    interface AlipayResultCallBack {
        fun onSuccess()

        fun onDealing()

        fun onError(error_code: Int)

        fun onCancel()
    }

    fun doPay() {
        Thread {
            val status = try {
                PayTask(mActivity).payV2(mOrderInfo, true)?.get("resultStatus")
            } catch (e: Exception) {
                null
            }
            ArchTaskExecutor.getInstance().executeOnMainThread { onStatus(status) }
        }.start()
    }

    private fun onStatus(status: String?) {
        when (status) {
            "9000" -> mCallBack.onSuccess()
            "8000", "6004" -> mCallBack.onDealing()
            "6001" -> mCallBack.onCancel()
            "4000" -> mCallBack.onError(ERROR_PAY_CODE)
            "6002" -> mCallBack.onError(ERROR_NETWORK)
            else -> mCallBack.onError(ERROR_RESULT)
        }
    }

    companion object {
        const val ERROR_RESULT = 1
        const val ERROR_PAY_CODE = 2
        const val ERROR_NETWORK = 3
    }
}
