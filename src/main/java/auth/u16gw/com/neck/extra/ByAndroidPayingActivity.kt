/*
 * Carries out one payment hand-off, described by a JSON string in the "data" extra, and returns
 * the outcome to the caller as an activity result. createIntent builds the launching intent.
 * onCreate parses it, and parseData dispatches on dataJson.mode to an Alipay payment, a WeChat
 * mini program launch or a PaymentInfo-based path. Alipay outcomes and parse failures end in
 * onResult, which always sets RESULT_OK and puts success or failure in the "PayWebViewResult"
 * boolean extra. A returned activity result is passed through unchanged.
 */
package auth.u16gw.com.neck.extra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import auth.u16gw.com.R
import auth.u16gw.com.base.JPlayBaseActivity
import auth.u16gw.com.neck.alipay.Alipay
import auth.u16gw.com.neck.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class ByAndroidPayingActivity : JPlayBaseActivity() {

    /**
     * This holds the top-level payType, kept so that startHeePayServiceJar can branch on it after
     * parsing.
     */
    private var mPayType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A missing extra becomes "", which makes the JSONObject constructor throw. The catch
            // turns that into a failed result rather than a crash.
            parseData(intent.getStringExtra("data") ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            onResult(false)
        }

    }


    private fun parseData(parameter: String) {
        val rootObj = JSONObject(parameter)
        mPayType = rootObj.optString("payType")
        // Unlike the opt calls, getJSONObject throws when dataJson is absent, which sends that
        // case to onResult(false). A missing string field inside dataJson just reads as "".
        val subObj = rootObj.getJSONObject("dataJson")

        // An unrecognised or empty mode finishes without calling setResult, so the caller gets
        // Android's default RESULT_CANCELED with no data.
        when (subObj.optString("mode")) {
            "alipay" -> doAlipay(subObj.optString("orderInfo"))
            "miniprogram" -> {
                val appId = subObj.optString("appId")
                // The appId is written to a field shared through WXPayEntryActivity before the
                // request is sent.
                WXPayEntryActivity.appId = appId
                val iwxapi = WXAPIFactory.createWXAPI(this,appId)
                // The request goes out through this same api instance after it is registered under
                // appId. This branch neither sets a result nor finishes the activity.
                iwxapi.registerApp(appId)

                val launchMiniProgramReq =  WXLaunchMiniProgram.Req()
                launchMiniProgramReq.userName = subObj.optString("userName") // 填小程序原始id
                launchMiniProgramReq.path = subObj.optString("path")     ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                // optInt yields 0 when the key is missing.
                launchMiniProgramReq.miniprogramType = subObj.optInt("miniprogramType")// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(launchMiniProgramReq)
            }
            "heepay" -> {
                // This copies the tokenId, agentId and order fields into a PaymentInfo.
                val paymentInfo = PaymentInfo()
                paymentInfo.tokenID = subObj.optString("tokenId")
                paymentInfo.agentId = subObj.optString("agentId")
                paymentInfo.billNo = subObj.optString("order")

                startHeePayServiceJar(paymentInfo)
            }
            "zfypay" -> {
                val signature = subObj.optString("signature")
                val order = subObj.optString("order")
                val infoParams = subObj.optString("info")
                val infoObj = JSONObject(infoParams)

                val appId = infoObj.optString("appid")
                val clientIp = infoObj.optString("clientIp")
                val subject = infoObj.optString("subject")
                val amount = infoObj.optInt("amount")
                val body = infoObj.optString("body")
                val notifyUrl = infoObj.optString("notifyUrl")
                val appinfo = infoObj.optString("appinfo")
                val payChannelId = infoObj.optString("payChannelId")
                val version = infoObj.optString("version")
            }
            else -> finish()
        }
    }

    private fun startHeePayServiceJar(mPaymentInfo: PaymentInfo) {
        val mTokenID = mPaymentInfo.tokenID            //支付订单令牌
        val mAgentId = mPaymentInfo.agentId            //支付订单商户号
        val mBillId = mPaymentInfo.billNo        //支付订单号

        if ("alipay" == mPayType) {
        } else if ("weixin" == mPayType) {
        }
    }


    private fun doAlipay(pay_param: String) {
        // Success reports true. onDealing only shows a toast and leaves the activity open, waiting
        // for a later callback. Error and cancel both report false.
        Alipay(this, pay_param, object : Alipay.AlipayResultCallBack {
            override fun onSuccess() {
                Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_success_hint, Toast.LENGTH_SHORT).show()
                onResult(true)
            }

            override fun onDealing() {
                Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_handling_hint, Toast.LENGTH_SHORT).show()
            }


            override fun onError(error_code: Int) {
                // Codes 1, 2 and 3 each pick a specific message, and any other code shows the
                // generic error text. Every code then finishes with false.
                when (error_code) {
                    1 -> Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_fail_result_parse_error_hint, Toast.LENGTH_SHORT).show()

                    3 -> Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_fail_network_connect_error_hint, Toast.LENGTH_SHORT).show()

                    2 -> Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_error_pay_code_fail_hint, Toast.LENGTH_SHORT).show()
                    else -> Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_error_hint, Toast.LENGTH_SHORT).show()
                }
                onResult(false)
            }

            override fun onCancel() {
                Toast.makeText(this@ByAndroidPayingActivity, R.string.str_pay_cancel_hint, Toast.LENGTH_SHORT).show()
                onResult(false)
            }
        }).doPay()
    }


    /**
     * The result code is RESULT_OK even on failure, so callers must read the PayWebViewResult
     * extra to tell success from failure.
     */
    private fun onResult(flag: Boolean) {
        val intent = Intent()
        intent.putExtra("PayWebViewResult", flag)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Whatever intent a launched activity returns is forwarded as is. RESULT_OK is set regardless
     * of the incoming resultCode, and the activity then closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {

        private const val TAG = "ByAndroidPayingActivity"

        @JvmStatic
        fun createIntent(context: Context, string:String): Intent  {
            val intent = Intent(context, ByAndroidPayingActivity::class.java)
            intent.putExtra("data", string)
            return intent
        }
    }
}
