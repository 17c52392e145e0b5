package auth.u16gw.com.body.ring_up

import android.view.View

/** The sign-in panels' slide and fade. */
object SigneInAnim {
    private const val DURATION = 250L

    fun enterInAnim(view: View?) {
        view ?: return
        view.animate().cancel()
        view.alpha = 0f
        view.translationY = view.resources.displayMetrics.density * 40
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).translationY(0f).setDuration(DURATION).start()
    }

    /** Fades the view out, then runs [end]; with no view [end] runs at once. */
    fun exitAnim(view: View?, end: () -> Unit) {
        if (view == null) return end()
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(end).start()
    }
}
