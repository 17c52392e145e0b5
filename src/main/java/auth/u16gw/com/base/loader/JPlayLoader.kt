/*
 * Keeps at most one blocking spinner dialog: showing a new one first dismisses the current one.
 */
package auth.u16gw.com.base.loader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The waiting spinner shown while a request runs. */
object JPlayLoader {
    private var mDialog: Dialog? = null

    @JvmStatic
    fun showLoading(context: Context) {
        // A finishing activity cannot host a dialog, so the call returns without showing one.
        if (context is Activity && context.isFinishing) return
        stopLoading()
        mDialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            // The user cannot cancel it; it stays until stopLoading runs.
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun stopLoading() {
        mDialog?.takeIf { it.isShowing }?.dismiss()
        mDialog = null
    }
}
