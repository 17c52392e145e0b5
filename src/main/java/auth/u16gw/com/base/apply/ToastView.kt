/*
 * Shows a short toast of the message, with null shown as empty text.
 */
package auth.u16gw.com.base.apply

import android.content.Context
import android.widget.Toast

object ToastView {
    @JvmStatic
    fun toastInfo(context: Context, msg: String?) {
        Toast.makeText(context, msg.orEmpty(), Toast.LENGTH_SHORT).show()
    }
}
