/*
 * Runs the login flow end to end under Robolectric. openLogin goes through the SDK's onLogin,
 * takes the started intent and builds UserLoginActivity from it. The tests cover quick sign-in
 * with and without the agreement box, the account form's empty-field check and the saved-accounts
 * list. They also cover onLogin while already signed in and the two sign-out paths. The callback
 * stores whatever JSON the login delivers in loginResult, and the tests wait on that value.
 */
package auth.u16gw.com

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.ring_up.UserLoginActivity
import auth.u16gw.com.body.ring_up.UserRingUpExit
import auth.u16gw.com.body.ring_up.delegate.UserLoginDelegate
import auth.u16gw.com.body.ring_up.delegate.UserRingUpCallback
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private lateinit var host: Activity
    /**
     * Null until the login callback fires. JUnit makes a new instance for each test, so each test
     * starts with null.
     */
    private var loginResult: String? = null
    private val callback = object : UserRingUpCallback {
        override fun onLoginSuccess(res: String?) {
            loginResult = res
        }
    }

    @Before
    fun setUp() {
        TestSdk.init()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Opens the login screen the way the game does. */
    private fun openLogin(): UserLoginActivity {
        // onLogin opens the screen at most once in three seconds; the tests come faster.
        UserLoginDelegate::class.java.getDeclaredField("mLastTime").apply { isAccessible = true }
            .setLong(U16gwSDK.userEvent(), -10_000)
        // Here onLogin must start the login screen, and nextStartedActivity picks up its intent.
        // When someone is already signed in, nothing is started; see
        // onLoginWhileSignedInCallsBackAtOnce.
        U16gwSDK.userEvent().onLogin(host, callback)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(UserLoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun quickSignInStoresTheUserAndCallsBackWithItsJson() {
        val login = openLogin()
        // Ticking main_sw_mobile_reg_rb lets quick sign-in go ahead. The next test leaves the box
        // clear and gets the tip toast instead.
        login.findViewById<CheckBox>(R.id.main_sw_mobile_reg_rb).isChecked = true
        login.findViewById<View>(R.id.sw_quickly_signIn).performClick()
        // The request does not answer at once, so the test waits for the callback before checking.
        TestSdk.waitUntil { loginResult != null }

        assertFalse(UserInfo.isLoginOut())
        // The JSON given to the game must carry the stored user id, which shows that the callback
        // receives the saved user.
        assertTrue(loginResult!!.contains("\"userid\":\"${UserInfo.getUserid()}\""))
        // The value quick comes from the tag that signIn sets before saving.
        assertEquals("quick", UserInfo.getLogInUser().mLogInType)
        assertTrue(login.isFinishing)
        // the stand-in names the guest after the request's device field
        val uuid = U16gwSDK.userEvent().getUuid()
        assertTrue(uuid.isNotEmpty())
        // floorMod keeps the number between 0 and 999999 even when the hash is negative; a hash of
        // -7 gives guest999993.
        assertEquals("guest" + Math.floorMod(uuid.hashCode(), 1000000), UserInfo.getUsername())
    }

    @Test
    fun quickSignInWithoutAgreementSendsNothing() {
        val login = openLogin()
        // The box is left unticked, so the screen must toast the tip, save nothing and stay open.
        login.findViewById<View>(R.id.sw_quickly_signIn).performClick()
        TestSdk.settle()
        assertEquals(login.getString(R.string.tip), ShadowToast.getTextOfLatestToast())
        assertTrue(UserInfo.isLoginOut())
        assertFalse(login.isFinishing)
    }

    @Test
    fun accountSignInNeedsBothFieldsThenSignsIn() {
        val login = openLogin()
        // Opens the account form before its fields are used.
        login.findViewById<View>(R.id.sw_account_signIn).performClick()
        TestSdk.settle()
        login.findViewById<EditText>(R.id.mUserName).setText("bob")
        // Only the user name is set, so the click must give the str_account_empty toast and leave
        // the user signed out.
        login.findViewById<View>(R.id.mAccountSignIn).performClick()
        TestSdk.settle()
        assertEquals(login.getString(R.string.str_account_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(UserInfo.isLoginOut())

        login.findViewById<EditText>(R.id.mPassword).setText("secret")
        // With both fields set the click posts the form, and the saved user name then reads bob.
        login.findViewById<View>(R.id.mAccountSignIn).performClick()
        TestSdk.waitUntil { loginResult != null }
        assertEquals("bob", UserInfo.getUsername())
        assertTrue(login.isFinishing)
    }

    @Test
    fun historyRowsFillTheFormAndDeletingOneStoresTheRest() {
        UserInfo.saveLogInUser(LogInUser(user = "old", userid = "1"))
        UserInfo.saveLogInUser(LogInUser(user = "new", userid = "2"))
        // Signs out after two saves. The check after the delete shows that the saved list kept
        // both accounts.
        UserInfo.exitLogin()
        val login = openLogin()
        login.findViewById<View>(R.id.sw_account_signIn).performClick()
        login.findViewById<View>(R.id.mHistoryAccount).performClick()
        TestSdk.settle()

        val list = login.findViewById<ListView>(R.id.mListView)
        shadowOf(list).populateItems()
        // Row 0 is new, the later save. Deleting it must leave only old stored.
        list.getChildAt(0).findViewById<View>(R.id.sw_login_delete).performClick()
        assertEquals(listOf("old"), UserInfo.getAccountList().map { it.user })

        // The rows are laid out again after the delete, so row 0 is now old, and picking it fills
        // the user name.
        shadowOf(list).populateItems()
        list.performItemClick(list.getChildAt(0), 0, 0)
        TestSdk.settle()
        assertEquals("old", login.findViewById<EditText>(R.id.mUserName).text.toString())
    }

    @Test
    fun onLoginWhileSignedInCallsBackAtOnce() {
        UserInfo.saveLogInUser(LogInUser(user = "ann", userid = "5", token = "t"))
        // With a saved token, onLogin answers at once with the stored user's JSON and starts no
        // activity.
        U16gwSDK.userEvent().onLogin(host, callback)
        assertTrue(loginResult!!.contains("\"userid\":\"5\""))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun userClearSignsOutAndCallsTheExitCallbackOnlyWhenAsked() {
        var exits = 0
        // Counts exit callbacks to tell the two sign-out paths apart.
        U16gwSDK.userEvent().setUserLoginExit(object : UserRingUpExit {
            override fun onLoginExit() {
                exits++
            }
        })
        UserInfo.saveLogInUser(LogInUser(user = "ann", userid = "5", token = "t", mLogInType = "google"))
        // onExitLogin must sign out the google-tagged user without calling the exit callback, so
        // exits stays 0.
        U16gwSDK.userEvent().onExitLogin(host)
        assertTrue(U16gwSDK.userEvent().isLogOut())
        assertEquals(0, exits)

        UserInfo.saveLogInUser(LogInUser(user = "ann", userid = "5", token = "t"))
        // userClear must sign out and call onLoginExit exactly once.
        U16gwSDK.userEvent().userClear(host)
        assertTrue(U16gwSDK.userEvent().isLogOut())
        assertEquals(1, exits)
        // Clears the callback so the shared SDK keeps nothing from this test.
        U16gwSDK.userEvent().setUserLoginExit(null)
    }
}
