/*
 * Robolectric tests of the SDK parts that run without a network: the configured base URL and the
 * URLs built from it, stored and restored accounts, PlayingParam's field names, CountryCodingV2
 * matching, ChangeTextViewSpace layout and the ViewHolderPanelView stack of holders. Every test
 * first calls TestSdk.init, which initialises the SDK and logs any user out.
 */
package auth.u16gw.com

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.bean.UserInfoHolder
import auth.u16gw.com.base.bean.play_param.PlayingParam
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.config.Configurator
import auth.u16gw.com.base.gadgets.ChangeTextViewSpace
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.ring_up.UserLoginActivity
import auth.u16gw.com.body.ring_up.user_account_switch.HistoryAccountViewHolder
import auth.u16gw.com.body.ring_up.viewholder.AccountLoginHolderView
import auth.u16gw.com.body.util.country_code.CountryCodingV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

    @Before
    fun setUp() {
        TestSdk.init()
    }

    @Test
    fun configureDecryptsTheBaseUrlThatBuildsTermsAndPolicyUrls() {
        val configurator = U16gwSDK.getConfigurator()
        assertTrue(configurator.isReady())
        // The loopback port in this URL is the one TestSdk reads to start the local game server.
        assertEquals("http://127.0.0.1:18080", configurator.getBaseUrl())
        // Protocol and policy URLs are the base URL plus a page and the game id as the game
        // parameter.
        assertEquals("http://127.0.0.1:18080/registerProtocol.html?game=1001", ApiPath.registerProtocol())
        assertEquals("http://127.0.0.1:18080/policy.html?game=1001", ApiPath.policyIdeal())
        // A URL that is already absolute is returned unchanged.
        assertEquals("https://other.example/x", configurator.urlWrapper("https://other.example/x"))
        // before configure() the key material comes from the app's settings too
        val fresh = Configurator::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        assertEquals("http://127.0.0.1:18080", fresh.getBaseUrl())
    }

    /**
     * All fields come from the id, for example "1" gives name1, userid 1 and token t1.
     */
    private fun user(id: String) = LogInUser(user = "name$id", userid = id, token = "t$id")

    @Test
    fun userIsStoredRestoredListedOnceLatestFirstAndCleared() {
        UserInfo.saveLogInUser(user("1"))
        // The pauses put each save in its own millisecond, so the expected order can follow only
        // from which save came last.
        Thread.sleep(2)
        UserInfo.saveLogInUser(user("2"))
        Thread.sleep(2)
        // Re-saving id 1 with a new token must replace its entry rather than add a second one.
        UserInfo.saveLogInUser(user("1").apply { token = "new" })

        // Dropping the in-memory user makes the following reads depend on what saveLogInUser
        // stored.
        UserInfoHolder.getInstance().setLogInUser(null)
        assertFalse(UserInfo.isLoginOut())
        assertEquals("new", UserInfo.getToken())
        // Id 1 was saved last, so it comes first and appears once; 2 follows.
        assertEquals(listOf("1", "2"), UserInfo.getAccountList().map { it.userid })

        // After exitLogin the in-memory user is dropped again, so the logged-out state has to be
        // restored from storage as well, with an empty userid.
        UserInfo.exitLogin()
        UserInfoHolder.getInstance().setLogInUser(null)
        assertTrue(UserInfo.isLoginOut())
        assertEquals("", UserInfo.getUserid())
    }

    @Test
    fun playingParamMapsToSerialisedNames() {
        // Arguments are positional. toMap renames them, for example the first to changeid and the
        // seventh to role_id, writes the boolean as "true" and adds source "android", which no
        // argument supplies.
        val map = PlayingParam("p1", "o1", "alipay", "6", "3", "hero", "r9", "gems", "e", "e2", "s1", "u", "t", true).toMap()
        assertEquals("p1", map["changeid"])
        assertEquals("alipay", map["pay"])
        assertEquals("r9", map["role_id"])
        assertEquals("gems", map["info"])
        assertEquals("e2", map["ext2"])
        assertEquals("s1", map["server"])
        assertEquals("true", map["onlyQueryHistory"])
        assertEquals("android", map["source"])
    }

    @Test
    fun countryCodingMatchesFlagsAndGroups() {
        val china = CountryCodingV2("86", "CN", "China", firstLetter = "c")
        // An empty query matches any entry; the dial code matches, while an unrelated query does
        // not.
        assertTrue(china.compared(""))
        assertTrue(china.compared("86"))
        assertTrue(china.compared("hz"))
        assertFalse(china.compared("xyz"))
        assertEquals("\uD83C\uDDE8\uD83C\uDDF3", china.getFlagUnicode())
        assertEquals("\uD83C\uDDEC\uD83C\uDDE7", CountryCodingV2("44", "uk", "United Kingdom").getFlagUnicode())
        // A Latin first letter is upper-cased. A non-Latin one, or none, gives "#".
        assertEquals("C", china.getOnFirstLetter())
        assertEquals("#", CountryCodingV2("86", "CN", "China", firstLetter = "中").getOnFirstLetter())
        assertEquals("#", CountryCodingV2("86", "CN", "China").getOnFirstLetter())
        // The set holds one element, so equality and hash ignore both the dial code and the fourth
        // argument when region and name agree.
        assertEquals(1, hashSetOf(china, CountryCodingV2("1", "CN", "China", "中国")).size)
    }

    /**
     * The text arrives through the mTextViewTxt attribute, and an activity that was created but
     * never started serves as context.
     */
    private fun spaced(text: String): ChangeTextViewSpace {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.mTextViewTxt, text).build()
        return ChangeTextViewSpace(Robolectric.buildActivity(UserLoginActivity::class.java).get(), attrs)
    }

    @Test
    fun changeTextViewSpaceKeepsEnglishWholeAndSpacesOtherText() {
        val english = spaced("abc")
        // Text the view treats as English stays in a single TextView.
        assertEquals(1, english.childCount)
        assertEquals("abc", (english.getChildAt(0) as TextView).text.toString())

        val chinese = spaced("服务区")
        // Three characters plus the two gaps between them give five children. Characters sit at
        // even indexes, so the third is at 4, and weighted spacers with weight 1 sit at 1 and 3.
        assertEquals(5, chinese.childCount)
        assertEquals("区", (chinese.getChildAt(4) as TextView).text.toString())
        assertEquals(1f, (chinese.getChildAt(1).layoutParams as LinearLayout.LayoutParams).weight)
    }

    @Test
    fun removingTheTopHolderBringsTheOneBelowBack() {
        // setup() takes the activity through its lifecycle, unlike the bare get() in spaced.
        val activity = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        val panel = ViewHolderPanelView(activity)
        // Adding the same holder twice still leaves one child in the panel.
        AccountLoginHolderView(activity, panel).apply { addToParent(activity); addToParent(activity) }
        val first = panel.getLastViewHolderContentView()!!
        assertEquals(1, panel.childCount)
        // An empty account list keeps this holder independent of any saved users.
        val top = object : HistoryAccountViewHolder(activity, panel) {
            override fun onAccountList(): List<LogInUser> = emptyList()
        }
        top.addToParent(first)
        // A second of looper time lets the show and hide animations end before visibility is
        // checked.
        TestSdk.settle()
        assertEquals(View.GONE, first.visibility)
        assertSame(first, panel.getLastViewHolderContentView()!!.mPreView)

        // Removing the top holder shows the one below again, makes it the top with no previous
        // view, and does not finish the activity.
        top.removeFromParent()
        TestSdk.settle()
        assertEquals(View.VISIBLE, first.visibility)
        assertSame(first, panel.getLastViewHolderContentView())
        assertNull(first.mPreView)
        assertFalse(activity.isFinishing)

        // a holder that covers nothing is the bottom of its own stack and removes itself
        val alone = ViewHolderPanelView(activity)
        AccountLoginHolderView(activity, alone).apply { addToParent(alone.getLastViewHolderContentView()) }.removeFromParent()
        // A child count of 0 shows the view was taken out of the panel, not only hidden as first
        // was.
        assertEquals(0, alone.childCount)
    }
}
