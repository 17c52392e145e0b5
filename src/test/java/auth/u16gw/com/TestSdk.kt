package auth.u16gw.com

import android.app.Application
import android.os.Looper
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.config.Configurator
import auth.u16gw.com.body.entry.U16gwSDK
import gameserver.GameServerStandIn
import java.net.BindException
import java.net.URI
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the SDK as a host game does, with the game-server stand-in on the configured port. */
object TestSdk {
    private var server: GameServerStandIn? = null

    fun init(): Application {
        val app = RuntimeEnvironment.getApplication()
        U16gwSDK.init(app)
        UserInfo.exitLogin()
        if (server == null) {
            val configurator = Configurator.getInstance()
            server = try {
                GameServerStandIn.start(URI(configurator.getBaseUrl()).port, configurator.getGameId(), configurator.getGameKey())
            } catch (e: BindException) {
                // A test with its own shadows runs in another sandbox, beside the stand-in started there.
                null
            }
        }
        return app
    }

    /** Runs the main looper (and its clock, for animations) until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /** Lets the running animations end. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
