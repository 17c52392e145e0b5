/*
 * Tests the pay flow under Robolectric. openPanel sends order A1, money 6 and info 60 gems through
 * U16gwSDK.onPaying and builds the started PayingActivity. handOff runs ByAndroidPayingActivity on
 * a data string until it finishes and reads its boolean result. ShadowPayTask is installed only in
 * the test that names it in @Config; there it replaces PayTask.payV2 so the test chooses the
 * resultStatus. The tests cover a full payment, paying while signed out, data that is not JSON,
 * each Alipay status with its hint, a tap outside the panel, and back presses while a holder is
 * stacked.
 */
package auth.u16gw.com

import android.app.Activity
import android.content.Intent
import android.view.View
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.bean.play_param.PlayingParam
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.paying.PayingActivity
import auth.u16gw.com.body.paying.delegate.IPayListener
import auth.u16gw.com.body.ring_up.user_account_switch.HistoryAccountViewHolder
import auth.u16gw.com.neck.extra.ByAndroidPayingActivity
import com.alipay.sdk.app.PayTask
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Lets a test choose Alipay's answer; the stand-in itself always answers unpaid. */
@Implements(PayTask::class)
class ShadowPayTask {
    /**
     * Both parameters are ignored. An unset status returns null; any other status comes back as
     * the map's only resultStatus entry.
     */
    @Implementation
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String>? = status?.let { mapOf("resultStatus" to it) }

    companion object {
        /**
         * Shared across runs; the Alipay test sets it back to null at its end.
         */
        var status: String? = null
    }
}

@RunWith(RobolectricTestRunner::class)
class PayJobTest {
    private lateinit var host: Activity
    /**
     * The last (isPaid, order) the listener received. It stays null when no result arrives.
     */
    private var result: Pair<Boolean, String>? = null
    private val listener = object : IPayListener {
        override fun onPayResult(isPaid: Boolean, order: String) {
            result = isPaid to order
        }
    }

    @Before
    fun setUp() {
        TestSdk.init()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun openPanel(): PayingActivity {
        U16gwSDK.onPaying().onPlayingParam(listener).setOrder("A1").setMoney("6").setInfo("60 gems").pay(host)
        return Robolectric.buildActivity(PayingActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Runs ByAndroidPayingActivity on [data] and returns its PayWebViewResult. */
    private fun handOff(data: String): Boolean? {
        // createIntent packs the data. setup runs the activity, which must finish on its own once
        // it has answered.
        val controller = Robolectric.buildActivity(ByAndroidPayingActivity::class.java, ByAndroidPayingActivity.createIntent(host, data))
        val activity = controller.setup().get()
        TestSdk.waitUntil { activity.isFinishing }
        // A missing result intent gives null. A missing extra defaults to true, so a false result
        // must have been written explicitly.
        return shadowOf(activity).resultIntent?.getBooleanExtra("PayWebViewResult", true)
    }

    @Test
    fun payJobReachesTheListenerUnpaidThroughTheStandIn() {
        var signedIn = false
        // Signs in as a guest through RestClient first, so the pay request runs for a signed-in
        // user.
        RestClient.builder(DataConvert<LogInUser>(LogInUser::class.java)).url("/tourist")
            .success(object : ISuccess<LogInUser> {
                override fun onSuccess(response: LogInUser?) {
                    UserInfo.saveLogInUser(response)
                    signedIn = true
                }
            }).build().post()
        TestSdk.waitUntil { signedIn }

        val panel = openPanel()
        panel.findViewById<View>(R.id.mPayBtn).performClick()
        // The pay button does not start the next activity at once, so the test waits for it.
        TestSdk.waitUntil { shadowOf(panel).peekNextStartedActivity() != null }
        val started = shadowOf(panel).nextStartedActivity
        // The started activity's data extra is JSON, and its dataJson.mode must be alipay.
        val data = started.getStringExtra("data")!!
        assertEquals("alipay", JSONObject(data).getJSONObject("dataJson").getString("mode"))

        val paid = handOff(data)
        assertEquals(false, paid)
        // Feeds the hand-off's result back to the panel as an activity result. The panel must then
        // report (false, A1) and close.
        shadowOf(panel).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("PayWebViewResult", paid))
        assertEquals(false to "A1", result)
        assertTrue(panel.isFinishing)
    }

    @Test
    fun payWithoutSignInShowsTheServerMessage() {
        val panel = openPanel()
        panel.findViewById<View>(R.id.mPayBtn).performClick()
        TestSdk.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast must show the server's message word for word, and the listener must get
        // nothing.
        assertEquals("sign-in expired, please sign in again", ShadowToast.getTextOfLatestToast())
        assertNull(result)
    }

    @Test
    fun dataThatIsNotJsonGivesAFalseResult() {
        // Data that cannot be parsed as JSON must still end with an explicit false.
        assertEquals(false, handOff("not json"))
    }

    @Test
    @Config(shadows = [ShadowPayTask::class])
    fun alipayAnswersMapToTheirHintsAndResults() {
        // A minimal order shaped like the one the panel sends: payType and dataJson.mode are
        // alipay, with orderInfo o.
        val order = """{"payType":"alipay","dataJson":{"mode":"alipay","orderInfo":"o"}}"""
        // Each status maps to the hint it must toast. Null stands for payV2 returning no map at
        // all, which Alipay reads as a result it cannot use.
        val hints = mapOf(
            "4000" to R.string.str_pay_error_pay_code_fail_hint,
            "6002" to R.string.str_pay_fail_network_connect_error_hint,
            null to R.string.str_pay_fail_result_parse_error_hint,
            "6001" to R.string.str_pay_cancel_hint
        )
        for ((status, hint) in hints) {
            ShadowPayTask.status = status
            // The status is the assertion message, so a failure names the status that broke.
            assertEquals(status, false, handOff(order))
            assertEquals(host.getString(hint), ShadowToast.getTextOfLatestToast())
        }
        // 9000 is the one status that must give true.
        ShadowPayTask.status = "9000"
        assertEquals(true, handOff(order))
        // Reset so the shared companion value does not leak into later tests.
        ShadowPayTask.status = null
    }

    @Test
    fun tapOutsideClosesThePanelAndClearsTheListener() {
        // The panel is built from an empty PlayingParam instead of through openPanel, and the
        // listener is set separately before setup.
        val controller = Robolectric.buildActivity(PayingActivity::class.java, Intent(host, PayingActivity::class.java)
            .putExtra("mParam", PlayingParam()))
        U16gwSDK.onPaying().onPlayingParam(listener)
        val panel = controller.setup().get()
        // Tapping mPayingZone must finish the panel. Destroying the panel must then clear the
        // SDK's listener.
        panel.findViewById<View>(R.id.mPayingZone).performClick()
        assertTrue(panel.isFinishing)
        controller.destroy()
        assertNull(U16gwSDK.onPaying().getIPayListener())
    }

    @Test
    fun backIsIgnoredWhileTheTopHolderCoversAnother() {
        val panel = openPanel()
        val container = panel.findViewById<ViewHolderPanelView>(R.id.mPayingContainer)
        // A holder with no rows, used only as a cover inside the last holder's content view.
        val cover = object : HistoryAccountViewHolder(panel, container) {
            override fun onAccountList(): List<LogInUser> = emptyList()
        }
        cover.addToParent(container.getLastViewHolderContentView())
        // Back must be ignored while the cover is stacked. After the cover is removed and the
        // queue settles, back closes the panel.
        panel.onBackPressed()
        assertFalse(panel.isFinishing)
        cover.removeFromParent()
        TestSdk.settle()
        panel.onBackPressed()
        assertTrue(panel.isFinishing)
    }
}
