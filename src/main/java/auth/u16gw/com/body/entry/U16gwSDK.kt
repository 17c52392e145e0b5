package auth.u16gw.com.body.entry

import android.app.Application
import android.content.Context
import auth.u16gw.com.base.bean.ApiEntity
import auth.u16gw.com.base.config.Configurator
import auth.u16gw.com.base.global.SevenWAppGlobals
import auth.u16gw.com.body.net_work_Interceptor.RequestInterceptor
import auth.u16gw.com.body.paying.delegate.PayingDelegate
import auth.u16gw.com.body.ring_up.delegate.UserLoginDelegate
import auth.u16gw.com.neck.af_lib.JPlayLibUtil
import auth.u16gw.com.neck.common_util.AnalyticsEventUtil
import com.blankj.utilcode.util.Utils

/**
 * The SDK's entry: the host game calls [init] once from its Application or first activity, then
 * uses [userEvent] and [onPaying].
 */
object U16gwSDK {

    @JvmStatic
    fun init(application: Application) {
        SevenWAppGlobals.setContext(application)
        Utils.init(application)
        getConfigurator().configure()
        // urlWrapper puts the API root before relative routes; it is the decrypted base URL.
        getConfigurator().withGameApiUrl(ApiEntity(getConfigurator().getBaseUrl()))
        if (getConfigurator().getInterceptors().none { it is RequestInterceptor }) {
            getConfigurator().withInterceptor(RequestInterceptor())
        }
        AnalyticsEventUtil.getInstance().init()
        JPlayLibUtil.getInstance().onInit()
    }

    @JvmStatic
    fun getContext(): Context = SevenWAppGlobals.getContext()

    @JvmStatic
    fun getConfigurator(): Configurator = Configurator.getInstance()

    @JvmStatic
    fun userEvent(): UserLoginDelegate = UserLoginDelegate.getInstance()

    @JvmStatic
    fun onPaying(): PayingDelegate = PayingDelegate.getInstance()
}
