package auth.u16gw.com.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the SDK's screens: back presses go through [onBackPressedSupport]. */
open class JPlayBaseActivity : AppCompatActivity() {

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    open fun onBackPressedSupport() {
        super.onBackPressed()
    }
}
