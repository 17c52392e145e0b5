package auth.u16gw.com.body.ring_up

/** The login screen's agreement state, which its view holders read and set. */
interface UserLoginEventProxy {
    fun setAgreeUserDeal(isAgree: Boolean)

    fun isAgreeUserDeal(): Boolean
}
