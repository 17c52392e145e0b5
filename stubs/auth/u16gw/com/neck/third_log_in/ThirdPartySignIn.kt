/*
 * Stand-ins for the third-party sign-in services (Google, Facebook, Twitter, TikTok, LINE), which
 * are not rebuilt here: each only records the sign-out that UserLoginDelegate.userClear asks for.
 */
package auth.u16gw.com.neck.third_log_in

import android.content.Context
import android.util.Log

private const val TAG = "ThirdPartySignIn"

class GoogleSdkManager private constructor() {
    fun logOut(context: Context) {
        Log.d(TAG, "google sign-out")
    }

    companion object {
        private val mInstance = GoogleSdkManager()

        fun getInstance() = mInstance
    }
}

class FaceBookSdkManager private constructor() {
    fun logout() {
        Log.d(TAG, "facebook sign-out")
    }

    companion object {
        private val mInstance = FaceBookSdkManager()

        fun getInstance() = mInstance
    }
}

class JPlayTwitterManager private constructor() {
    fun logOut() {
        Log.d(TAG, "twitter sign-out")
    }

    companion object {
        private val mInstance = JPlayTwitterManager()

        fun getInstance() = mInstance
    }
}

class TiktokManager private constructor() {
    fun logOut() {
        Log.d(TAG, "tiktok sign-out")
    }

    companion object {
        private val mInstance = TiktokManager()

        fun getInstance() = mInstance
    }
}

class LineSdkManager private constructor() {
    fun logOut() {
        Log.d(TAG, "line sign-out")
    }

    companion object {
        private val mInstance = LineSdkManager()

        fun getInstance() = mInstance
    }
}
