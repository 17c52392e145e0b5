package auth.u16gw.com.base.bean

/**
 * A signed-in account as the server returns it (Gson), with the way it signed in and when.
 */
class LogInUser(
    var user: String = "",
    var userid: String = "",
    var token: String = "",
    var mLogInType: String? = null,
    var lastLogInTime: Long = 0
) {
    /** The account identity: accounts with the same user id are the same account. */
    override fun toString(): String = userid

    companion object {
        /** Latest login first; sorts the given list and returns it. */
        @JvmStatic
        fun order(list: MutableList<LogInUser>): MutableList<LogInUser> {
            list.sortByDescending { it.lastLogInTime }
            return list
        }
    }
}
