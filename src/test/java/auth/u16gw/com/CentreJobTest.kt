/*
 * Drives GiftBagV2Activity under Robolectric through the SDK's entry points. Each test asks
 * U16gwSDK to start the centre from a plain host activity, then builds that started intent into a
 * real activity. The tests cover a search that finds one question and a pick that fills the title
 * and empties the panel. They also cover an empty search, a search with no match, the user
 * centre's name and log-out, and the user_out_of_token broadcast. TestSdk.init runs before each
 * test.
 */
package auth.u16gw.com

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.tribute.GiftBagV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CentreJobTest {
    private lateinit var host: Activity

    @Before
    fun setUp() {
        TestSdk.init()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * entry must start an activity from host. nextStartedActivity takes that intent, so the centre
     * gets the same extras the SDK set.
     */
    private fun open(entry: () -> Unit): GiftBagV2Activity {
        entry()
        return Robolectric.buildActivity(GiftBagV2Activity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Types the text and clicks mSearch, the same path a user takes.
     */
    private fun search(centre: GiftBagV2Activity, text: String) {
        centre.findViewById<EditText>(R.id.mSearchText).setText(text)
        centre.findViewById<View>(R.id.mSearch).performClick()
    }

    @Test
    fun searchShowsMatchingQuestionsAndAPickReachesTheCentre() {
        val centre = open { U16gwSDK.userEvent().entryServerCenter(host) }
        search(centre, "password")
        val list = centre.findViewById<ListView>(R.id.mListView)
        // The list fills later, so the test waits for rows before checking that exactly one
        // question matched.
        TestSdk.waitUntil { list.adapter.count > 0 }
        assertEquals(1, list.adapter.count)
        assertEquals("How do I change my password?", list.adapter.getItem(0).toString())

        // populateItems lays out the rows, so getChildAt(0) exists for the click.
        shadowOf(list).populateItems()
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals("How do I change my password?", centre.findViewById<TextView>(R.id.mIssueTitle).text.toString())
        assertEquals(0, centre.findViewById<ViewHolderPanelView>(R.id.mCenterPanel).childCount)
    }

    @Test
    fun searchWithNoMatchClosesThePopup() {
        val centre = open { U16gwSDK.userEvent().entryServerCenter(host) }
        val panel = centre.findViewById<ViewHolderPanelView>(R.id.mCenterPanel)
        // An empty search must not open the popup, so the panel keeps zero children.
        search(centre, "")
        assertEquals(0, panel.childCount)
        search(centre, "zzz")
        // zzz adds one holder at once. The holder must then leave when nothing matches, and the
        // activity must stay open.
        assertEquals(1, panel.childCount)
        TestSdk.waitUntil { panel.childCount == 0 }
        assertFalse(centre.isFinishing)
    }

    @Test
    fun userCentreShowsTheAccountAndLogsOut() {
        // A saved user with a token is what lets the user centre show ann.
        UserInfo.saveLogInUser(LogInUser(user = "ann", userid = "42", token = "t"))
        val centre = open { U16gwSDK.userEvent().enterUserCenter(host) }
        assertEquals("ann", centre.findViewById<TextView>(R.id.mUserName).text.toString())
        centre.findViewById<View>(R.id.mLogOut).performClick()
        assertTrue(UserInfo.isLoginOut())
        assertTrue(centre.isFinishing)
    }

    @Test
    fun tokenExpiredBroadcastClosesTheCentre() {
        val centre = open { U16gwSDK.userEvent().entryServerCenter(host) }
        // Sends the user_out_of_token action, which the centre's receiver must answer by
        // finishing.
        LocalBroadcastManager.getInstance(centre).sendBroadcast(Intent("user_out_of_token"))
        TestSdk.settle()
        assertTrue(centre.isFinishing)
    }
}
