package auth.u16gw.com.base.apply

import android.view.View

private const val ALPHA_DURATION = 200L

/** Fades the view out, then sets it GONE. */
fun View.goneAlphaAnimation() {
    animate().cancel()
    animate().alpha(0f).setDuration(ALPHA_DURATION).withEndAction { visibility = View.GONE }.start()
}

/** Makes the view VISIBLE and fades it in. */
fun View.visibleAlphaAnimation() {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(ALPHA_DURATION).start()
}
