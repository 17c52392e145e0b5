/*
 * Checks that openFirst writes first_open_time into SPUtils once: a second call must leave the
 * stored value as it was.
 */
package auth.u16gw.com

import auth.u16gw.com.neck.common_util.AnalyticsEventUtil
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun openFirstReportsOnce() {
        TestSdk.init()
        AnalyticsEventUtil.getInstance().openFirst()
        val first = SPUtils.getInstance().getString("first_open_time", "")
        assertTrue(first.isNotEmpty())
        // The short pause means that a second write of the current time would differ from the
        // first value.
        Thread.sleep(5)
        AnalyticsEventUtil.getInstance().openFirst()
        assertEquals(first, SPUtils.getInstance().getString("first_open_time", ""))
    }
}
