package auth.u16gw.com.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import auth.u16gw.com.R
import auth.u16gw.com.base.config.Configurator
import gameserver.GameServerStandIn
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the host game under Robolectric against the game-server stand-in and prints what each call opened. */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    /**
     * Polls for up to 10 seconds. Each round advances the paused main looper by 50 ms so that
     * main-thread callbacks, such as request replies, can run. On timeout it returns without
     * error, so the next step runs against the unmet state.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Clicks the host's button and starts the screen it asked for. */
    private fun click(host: Activity, index: Int): Activity {
        // The host's content is one vertical LinearLayout of buttons in the order of its map, so
        // indices 0 to 3 are sign in, user centre, service centre and pay.
        val button = (host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(index) as TextView
        button.performClick()
        return start(shadowOf(host).nextStartedActivity, "host: '${button.text}'")
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, who: String): Activity {
        println("$who opened ${intent.component?.className}")
        // The activity is built with the intent itself, so the extras the SDK put in reach it. An
        // intent with no component fails at the !! check.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun run() {
        val host = Robolectric.buildActivity(HostGameActivity::class.java).setup().get()
        val configurator = Configurator.getInstance()
        val server = GameServerStandIn.start(URI(configurator.getBaseUrl()).port, configurator.getGameId(), configurator.getGameKey())
        try {
            val login = click(host, 0)
            login.findViewById<CheckBox>(R.id.main_sw_mobile_reg_rb).isChecked = true
            login.findViewById<View>(R.id.sw_quickly_signIn).performClick()
            // The sign-in screen finishes itself once the quick sign-in completes, so its
            // finishing marks the end of this step.
            waitUntil { login.isFinishing }

            val userCentre = click(host, 1)
            println("user centre: ${userCentre.findViewById<TextView>(R.id.mUserName).text} (${userCentre.findViewById<TextView>(R.id.mUserId).text})")

            val serviceCentre = click(host, 2)
            serviceCentre.findViewById<EditText>(R.id.mSearchText).setText("pay")
            serviceCentre.findViewById<View>(R.id.mSearch).performClick()
            val list = serviceCentre.findViewById<ListView>(R.id.mListView)
            waitUntil { list.adapter.count > 0 }
            println("service centre found: ${(0 until list.adapter.count).map { list.adapter.getItem(it) }}")

            val pay = click(host, 3)
            pay.findViewById<View>(R.id.mPayBtn).performClick()
            // The pay button only sends a request; the panel launches the hand-off screen when the
            // reply arrives, so the test waits for that launch.
            waitUntil { shadowOf(pay).peekNextStartedActivity() != null }
            val handOff = shadowOf(pay).nextStartedActivity
            val alipay = start(handOff, "pay panel, with ${handOff.getStringExtra("data")},")
            waitUntil { alipay.isFinishing }
            // Returns the hand-off screen's result to the pay activity as the reply to that
            // intent, which reaches the result callback that PayingViewHolder registered.
            shadowOf(pay).receiveResult(handOff, Activity.RESULT_OK, shadowOf(alipay).resultIntent)
        } finally {
            server.stop()
        }
    }
}
