/*
 * Drives the login flow for callers: it reports login state from UserInfo, opens the login screen,
 * passes the login result to a stored callback, and logs the user out of both the local cache and
 * the third-party SDK they signed in with. onLogin stores the caller's UserRingUpCallback.
 * onLogInCallBack later delivers the user string to it, and endLogin drops it. Logout goes through
 * userClear, which can also notify the separately registered UserRingUpExit. getInstance hands out
 * one shared instance, so the callbacks and the debounce timestamp are shared by every caller.
 */
package auth.u16gw.com.body.ring_up.delegate

import android.app.Activity
import android.content.Context

import auth.u16gw.com.R
import auth.u16gw.com.base.apply.ToastView
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.bean.UserInfoHolder
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.floating.SevenGioChiXF
import auth.u16gw.com.body.ring_up.UserLoginActivity
import auth.u16gw.com.body.ring_up.UserRingUpExit
import auth.u16gw.com.body.tribute.GiftBagV2Activity
import auth.u16gw.com.body.util.HttpImpl
import auth.u16gw.com.neck.third_log_in.FaceBookSdkManager
import auth.u16gw.com.neck.third_log_in.GoogleSdkManager
import auth.u16gw.com.neck.third_log_in.JPlayTwitterManager
import auth.u16gw.com.neck.third_log_in.LineSdkManager
import auth.u16gw.com.neck.third_log_in.TiktokManager

import com.blankj.utilcode.util.GsonUtils

import kotlin.math.abs

class UserLoginDelegate private constructor() {
    /** 上次调起登录页面时间 **/
    private var mLastTime: Long = 0

    /** 登录回调 **/
    private var mUserRingUpCallback: UserRingUpCallback? = null

    /** 退出登录回调 **/
    private var mUserRingUpExit: UserRingUpExit? = null

    /**
     * 获取用户中心信息
     * @return UserInfoHolder
     */
    fun userInfoHolder(): UserInfoHolder {
        return UserInfo.getUserInfoHolder()
    }

    /**
     * 判断是否是登出状态
     * @return true 登出状态
     */
    fun isLogOut(): Boolean {
        return UserInfo.isLoginOut()
    }

    /**
     * 获取本地缓存用户信息
     * @return LoginUser
     */
    fun loginUserInfo(): LogInUser? {
        return UserInfo.getLogInUser()
    }

    /**
     * 获取uuid
     * @return String
     */
    fun getUuid(): String {
        return UserInfo.getUuid()
    }

    /**
     * 获取本地缓存用户信息
     * @return String
     */
    fun loginUserInfoStr(): String {
        // Yields an empty string while logged out; otherwise it returns the cached LogInUser
        // serialized to JSON by Gson.
        return if (isLogOut()) "" else GsonUtils.toJson(UserInfo.getLogInUser())
    }

    private fun getUserLoginCallback(): UserRingUpCallback? {
        return mUserRingUpCallback
    }

    fun endLogin() {
        mUserRingUpCallback = null
    }

    /**
     * 显示登录界面
     * @param mActivity
     * @param mUserRingUpCallback: 登录界面回调
     */
    fun onLogin(mActivity: Activity, mUserRingUpCallback: UserRingUpCallback?) {
        // When the user is already logged in, no screen opens. The caller gets the current user
        // JSON at once through its own callback, and that callback is not stored.
        if (isLogOut().not()) {
            ToastView.toastInfo(mActivity, mActivity.getString(R.string.user_log_out_not_yet))
            if (mUserRingUpCallback != null) {
                mUserRingUpCallback.onLoginSuccess(loginUserInfoStr())
            }
        } else {
            // The callback is replaced even if the debounce below skips opening the screen, so a
            // repeated call within 3 s sends the eventual result to the newest callback.
            this.mUserRingUpCallback = mUserRingUpCallback
            HttpImpl.getInstance().isEmulator()
            val l = System.currentTimeMillis()
            // abs keeps the check working if the clock moves backwards. For example, with the last
            // open at 10,000 ms, a call at 12,000 ms gives 2,000, so nothing opens; a call at
            // 13,500 ms opens the screen and stores that time.
            if (abs(mLastTime - l) > 3000) {
                mLastTime = l
                UserLoginActivity.entry(mActivity)
            }
        }
    }

    // 带回调
    fun onLogInCallBack(userInfoStr: String) {

        // A non-empty result marks the token refresh as done in the SDK configurator. The stored
        // callback is not cleared here; only endLogin does that.
        if (userInfoStr.isNotEmpty()) U16gwSDK.getConfigurator().withReFreshTokenOver(true)
        if (getUserLoginCallback() != null) {
            SevenGioChiXF.getInstance().mHintUserInfo = true
            getUserLoginCallback()?.onLoginSuccess(userInfoStr)
        }
    }

    // 删除google
    private fun deleteGoogle(context: Context) {
        GoogleSdkManager.getInstance().logOut(context)
    }

    //删除facebook
    private fun deleteFacebook() {
        FaceBookSdkManager.getInstance().logout()
    }

    //删除twitter
    private fun deleteTwitter() {
        JPlayTwitterManager.getInstance().logOut()
    }

    // 删除tiktok
    private fun deleteTiktok() {
        TiktokManager.getInstance().logOut()
    }

    // 删除LINE
    private fun deleteLINE() {
        LineSdkManager.getInstance().logOut()
    }

    fun onExitLogin(mActivity: Activity) {
        userClear(mActivity, false)
    }

    fun setUserLoginExit(mUserRingUpExit: UserRingUpExit?) {
        this.mUserRingUpExit = mUserRingUpExit
    }

    fun getUserLoginExit(): UserRingUpExit? {
        return mUserRingUpExit
    }

    /**
     * @param witCall 是否回调
     */
    fun userClear(mActivity: Activity?, witCall: Boolean = true) {
        SevenGioChiXF.getInstance().onDestroy(mActivity)
        // The login type is read before UserInfo.exitLogin runs. Matching is case-sensitive, and
        // any unlisted value skips the third-party logout.
        val mLogInType = U16gwSDK.userEvent().loginUserInfo()?.mLogInType
        if (mLogInType != null) {
            when (mLogInType) {
                "google" -> deleteGoogle(if (mActivity == null) U16gwSDK.getContext() else mActivity)
                "facebook" -> deleteFacebook()
                "twitter" -> deleteTwitter()
                "TikTok" -> deleteTiktok()
                "line" -> deleteLINE()
            }
        }
        UserInfo.exitLogin()
        // onExitLogin passes false, so a logout started there does not fire the UserRingUpExit
        // listener; other callers fire it by default.
        if (witCall) getUserLoginExit()?.onLoginExit()
    }

    fun enterUserCenter(mActivity: Activity) {
        if (isLogOut()) {
            // Passing null also overwrites any stored login callback, so a login started from here
            // reports to no callback.
            onLogin(mActivity, null)
        } else {
            GiftBagV2Activity.entryUserCenter(mActivity)
        }
    }

    fun entryServerCenter(mActivity: Activity) {
        GiftBagV2Activity.entryServerCenter(mActivity)
    }

    companion object {
        private var mInstance: UserLoginDelegate? = null

        fun getInstance(): UserLoginDelegate {
            return mInstance ?: UserLoginDelegate().also { mInstance = it }
        }
    }
}
