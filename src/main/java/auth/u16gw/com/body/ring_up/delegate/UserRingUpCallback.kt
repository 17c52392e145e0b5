package auth.u16gw.com.body.ring_up.delegate

/**
 * 用户中心 登录回调
 */
interface UserRingUpCallback {
    /**
     * 登录成功 ，回调
     */
    fun onLoginSuccess(res: String?)
}
