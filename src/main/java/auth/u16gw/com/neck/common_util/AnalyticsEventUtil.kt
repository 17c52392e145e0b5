/*
 * Sends the app's analytics events to two sinks at once: Firebase Analytics and the event logger
 * reached through JPlayLibUtil. One lazily created instance is reached through getInstance().
 * init() must run before the event methods. Until it does, the Firebase field is null, so each
 * Firebase logEvent is skipped by the safe call while the JPlayLibUtil call still goes out. Each
 * event method builds a Bundle for Firebase and a map with af_-prefixed keys for the other sink.
 * order() and openFirst() add guards: order() needs a parsed, nonzero amount, and openFirst()
 * checks for a stored first-open timestamp.
 */
package auth.u16gw.com.neck.common_util

import androidx.core.os.bundleOf
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.util.LogUtils
import auth.u16gw.com.neck.af_lib.JPlayLibUtil
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsEventUtil private constructor() {

    companion object {
        const val GOOGLE_PAYING = "gopay"
        const val UNIT = "$"

        private val CLICK_FLOAT_EVENT = "clickFloatEvent"
        private val CLICK_PAY_DIALOG_EVENT = "clickPayDialog"
        private val CREATE_ROLE_EVENT = "createRole"
        private val OPEN_FIRST_EVENT = "openFirst"


        private const val TAG = "AnalyticsEventUtil"

        /**
         * open the single instance
         *
         * @return
         */
        @JvmStatic
        fun getInstance(): AnalyticsEventUtil {
            return Holder.instance
        }

        /**
         * The JVM builds this nested object on the first call to getInstance(), so the instance is
         * created lazily and only once, even if several threads make that first call together.
         */
        private object Holder {
            val instance = AnalyticsEventUtil()
        }


    }

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var isInit = false

    /**
     * A second call returns early, so the Firebase instance is fetched only once per process.
     */
    fun init() {
        if (isInit) return

        isInit = true
        mFirebaseAnalytics =  FirebaseAnalytics.getInstance(U16gwSDK.getContext())
    }

    /**
     * 登录
     */
    fun login() {
        mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.LOGIN, bundleOf("success" to true))

        JPlayLibUtil.getInstance().onLogEventAf("af_login")

    }

    /**
     * 注册
     */
    fun gameSigIn(userId:String) {
        mFirebaseAnalytics?.logEvent("sign_up", bundleOf("success" to true,"value" to userId))

        JPlayLibUtil.getInstance().onLogEventAf("af_complete_registration", mapOf("af_customer_user_id" to userId))

    }


    /**
     * 创角
     *
     */
    fun createRoleEvent() {
        mFirebaseAnalytics?.logEvent(CREATE_ROLE_EVENT, bundleOf("success" to true))

        JPlayLibUtil.getInstance().onLogEventAf(CREATE_ROLE_EVENT)
    }

    /**
     * 判断字符串是否是金额
     *
     * @param money
     * @return
     */
    private fun moneyValue(money: String): Double {
        // Any parse failure turns into 0.0 rather than an exception. For example, "6.99" gives
        // 6.99, while "abc" and "" both give 0.0.
        try {
            return java.lang.Double.valueOf(money)
        } catch (e: Exception) {
        }

        return 0.0
    }

    /**
     * 付费接口，需要评估金额
     * pid 单号
     * Double 具体金额
     * type 支付类型
     * onUnit 币种
     */
    fun order(pid: String?, money: String?, payType: String = GOOGLE_PAYING, onUnit: String = UNIT) {

        LogUtils.d(TAG, "order:  money $money")
        moneyValue(money ?: "").let {
            // A null amount becomes "" and then 0.0, so neither sink is told about it. Only
            // exactly 0.0 is skipped: "-1" parses to -1.0 and is still logged as a purchase.
            if (it == 0.0)
                return

            LogUtils.d(TAG, "order:  moneyValue $it")
            val info = U16gwSDK.userEvent().loginUserInfo()
            // With no logged-in user, the content strings end in a bare dash. For example, pid
            // "A1" gives "A1-", while user "u9" gives "A1-u9".
            val userId = info?.userid ?: ""
            mFirebaseAnalytics?.logEvent("purchase", bundleOf("value" to it, "content_type" to payType,"currency" to onUnit,"success" to true,"content" to "${pid?:""}-$userId"))

            // If formatting the current time throws, af_content_id falls back to "pid-" with no
            // timestamp, and the event is still sent.
            var nowTime = ""
            try {
                nowTime = TimeUtils.getNowString()
            } catch (e:Exception) {
                e.printStackTrace()
            }

            JPlayLibUtil.getInstance().onLogEventAf("af_purchase", mapOf(
                "af_revenue" to it,
                "af_content_type" to payType,
                "af_content_id" to "${pid?:""}-$nowTime",
                "af_currency" to onUnit,
                "af_content" to "${pid?:""}-$userId",
                "af_customer_user_id" to userId))
        }
    }

    /**
     * 点击悬浮窗
     */
    fun clickFloatEvent() {
        mFirebaseAnalytics?.logEvent(CLICK_FLOAT_EVENT, bundleOf("success" to true))

        JPlayLibUtil.getInstance().onLogEventAf(CLICK_FLOAT_EVENT)
    }

    fun clickPayDialog(money: String?) {
        mFirebaseAnalytics?.logEvent(CLICK_PAY_DIALOG_EVENT, bundleOf("value" to (money?:""),"success" to true))

        JPlayLibUtil.getInstance().onLogEventAf(CLICK_PAY_DIALOG_EVENT, mapOf(
            "af_content" to (money?:"")
        ))
    }



    /**
     * 第一次安装，首次启动
     */
    fun openFirst() {
        LogUtils.d(TAG, "openFirst: ")
        val timeStr = SPUtils.getInstance().getString("first_open_time", "")
        if (timeStr.length > 0) {
            return
        }

        LogUtils.d(TAG, "openFirst:**** ")
        mFirebaseAnalytics?.logEvent(OPEN_FIRST_EVENT, bundleOf("success" to true,"item_id" to DeviceUtils.getUniqueDeviceId()))

        JPlayLibUtil.getInstance().onLogEventAf(OPEN_FIRST_EVENT, mapOf(
            "af_content_id" to DeviceUtils.getUniqueDeviceId(),
            "af_customer_user_id" to DeviceUtils.getUniqueDeviceId(),
            "is_first_open" to true
        ))

        // Only whether this value is empty is ever checked; the millisecond timestamp itself is
        // never read back here.
        SPUtils.getInstance().put("first_open_time", System.currentTimeMillis().toString())
    }
}
