/*
 * Wraps the AppsFlyer SDK as a lazily created single instance. onInit reads the app key from the
 * app's manifest metadata, attaches the device id, registers a conversion listener and starts
 * tracking. Either conversion callback sets isInit, and onLogEventAf sends events only once that
 * flag is true. So onInit must run first, and conversion data must answer before any event goes
 * out. When conversion data reports a first launch, the install event is passed on to
 * AnalyticsEventUtil.
 */
package auth.u16gw.com.neck.af_lib

import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.util.LogUtils
import auth.u16gw.com.neck.common_util.AnalyticsEventUtil
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.MetaDataUtils

class JPlayLibUtil private constructor() {
    companion object {
        private const val TAG = "JPlayLibUtil"
        private var mHolder: JPlayLibUtil? = null

        fun getInstance(): JPlayLibUtil {
            // Created on the first call and kept in mHolder; later calls return the same object.
            return mHolder ?: JPlayLibUtil().also { mHolder = it }
        }
    }

    /**
     * 归因数据回调 标识（成功或失败）
     */
    private var isInit = false
    /**
     * isInit is set by the conversion callbacks, not by onInit itself, so it stays false until
     * AppsFlyer answers.
     */
    private fun isOnInit(): Boolean = isInit

    fun onInit() {
        // Returns early once a conversion callback has fired.
        if (isOnInit()) {
            return
        }

        // The meta-data key app_flyer_appKey in the app manifest supplies the key passed to init.
        val mAfId: String =
            MetaDataUtils.getMetaDataInApp("app_flyer_appKey")
        LogUtils.d(TAG, "onInit")
        // The device id is attached as additional data before init and start run.
        AppsFlyerLib.getInstance()
            .setAdditionalData(mapOf(Pair("device", DeviceUtils.getUniqueDeviceId())))

        AppsFlyerLib.getInstance().init(mAfId, object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                isInit = true
                if (conversionData != null) {
                    conversionData.forEach {
                        LogUtils.d(TAG, "onConversionDataSuccess: ${it.key} ${it.value}")
                    }
                    // The customer user id is set only when conversion data arrives non-null.
                    AppsFlyerLib.getInstance().setCustomerUserId(DeviceUtils.getUniqueDeviceId())
                    //安装事件
                    val result = conversionData["is_first_launch"] as? Boolean
                    // as? yields null unless the value is a real Boolean, so only a Boolean true
                    // triggers openFirst; a missing key or the string "true" does not.
                    if (result == true) {
                        LogUtils.d(TAG, "openFirst: go to")
                        AnalyticsEventUtil.getInstance().openFirst()
                    }
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                LogUtils.d(TAG, "error getting conversion data: $errorMessage")
                // A failure still sets isInit, so later events are sent anyway.
                isInit = true
            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
                attributionData?.forEach {
                    LogUtils.d(TAG, "onAppOpenAttribution: ${it.key} ${it.value}")
                }
            }

            override fun onAttributionFailure(errorMessage: String?) {
                LogUtils.d(TAG, "error onAttributionFailure : $errorMessage")
            }
        }, U16gwSDK.getContext())
        // start runs after init has registered the listener.
        AppsFlyerLib.getInstance().start(U16gwSDK.getContext())
        AppsFlyerLib.getInstance().setDebugLog(true)
    }

    fun onLogEventAf(eventName: String, mParam:Map<String,Any> = mapOf("af_success" to true)) {
        // Events sent before conversion data answers, with data or a failure, are dropped, not queued.
        if (!isOnInit()) return
        AppsFlyerLib.getInstance()
            .logEvent(
                U16gwSDK.getContext(),
                eventName,
                LinkedHashMap<String, Any>().apply {
                    // af_success is put after the caller's map, so it is always true. For example,
                    // mParam {af_success=false, level=3} is sent as {af_success=true, level=3},
                    // keeping insertion order.
                    putAll(mParam)
                    put("af_success", true)
                },
                object : AppsFlyerRequestListener {
                    override fun onSuccess() {
                        LogUtils.d(TAG, "logEvent onSuccess: $eventName")
                    }

                    // Failures are only logged, and the event is not retried.
                    override fun onError(code: Int, error: String) {
                        LogUtils.d(TAG, "logEvent onError: eventName $eventName")
                        LogUtils.d(TAG, "logEvent onError: code $code")
                        LogUtils.d(TAG, "logEvent onError: error $error")
                    }
                })
    }
}
