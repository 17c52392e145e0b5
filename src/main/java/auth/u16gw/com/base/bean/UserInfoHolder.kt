package auth.u16gw.com.base.bean

/** The signed-in user in memory, and the game's role info sent with each request. */
class UserInfoHolder private constructor() {
    private var mLogInUser: LogInUser? = null
    private val mRoleInfoParam = HashMap<String, Any>()

    fun getLogInUser(): LogInUser? = mLogInUser

    fun setLogInUser(logInUser: LogInUser?) {
        mLogInUser = logInUser
    }

    fun getRoleInfoParam(): Map<String, Any> = mRoleInfoParam

    companion object {
        private val mInstance = UserInfoHolder()

        @JvmStatic
        fun getInstance() = mInstance
    }
}
