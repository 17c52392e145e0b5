/*
 * Stands in for a game's screen. onCreate initialises the SDK before any button exists, then adds
 * four buttons whose clicks call the SDK's sign-in, user centre, service centre and pay entry
 * points.
 */
package auth.u16gw.com.example

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.paying.delegate.IPayListener
import auth.u16gw.com.body.ring_up.delegate.UserRingUpCallback

/** The host game's part: start the SDK once, then call its public entry points from buttons. */
class HostGameActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation. U16gwSDK.init adds its request interceptor only when none is
        // present, so recreating the activity does not stack interceptors.
        U16gwSDK.init(application)
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // mapOf keeps insertion order, so the buttons appear in this order, and the indices in
        // ExampleRun depend on it.
        mapOf<String, () -> Unit>(
            "Sign in" to {
                U16gwSDK.userEvent().onLogin(this, object : UserRingUpCallback {
                    override fun onLoginSuccess(res: String?) = println("game: signed in $res")
                })
            },
            "User centre" to { U16gwSDK.userEvent().enterUserCenter(this) },
            "Service centre" to { U16gwSDK.userEvent().entryServerCenter(this) },
            "Buy 60 gems" to {
                // Builds order "A1" for money "6" with info "60 gems" and opens the pay panel. The
                // listener prints the outcome the panel reports.
                U16gwSDK.onPaying().onPlayingParam(object : IPayListener {
                    override fun onPayResult(isPaid: Boolean, order: String) = println("game: order $order paid=$isPaid")
                }).setOrder("A1").setMoney("6").setInfo("60 gems").pay(this)
            }
        ).forEach { (label, action) ->
            buttons.addView(Button(this).apply {
                text = label
                setOnClickListener { action() }
            })
        }
        setContentView(buttons)
    }
}
