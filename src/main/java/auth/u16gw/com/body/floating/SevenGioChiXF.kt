package auth.u16gw.com.body.floating

import android.app.Activity

/** The floating menu's state. */
class SevenGioChiXF private constructor() {
    /** Set when a user has signed in and the menu should hint at the user centre. */
    var mHintUserInfo = false

    /** The user is gone: the hint goes with them. */
    fun onDestroy(activity: Activity?) {
        mHintUserInfo = false
    }

    companion object {
        private val mInstance = SevenGioChiXF()

        @JvmStatic
        fun getInstance() = mInstance
    }
}
