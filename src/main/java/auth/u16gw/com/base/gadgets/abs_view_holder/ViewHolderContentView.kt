/*
 * Wraps a holder's layout and holds the three stack links AbsViewHolder sets: the covered view,
 * the removal proxy and the owner. It starts hidden.
 */
package auth.u16gw.com.base.gadgets.abs_view_holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import auth.u16gw.com.base.gadgets.AutoSizeFrameLayout

class ViewHolderContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): AutoSizeFrameLayout(context, attrs, defStyle) {

    init {
        visibility = View.GONE
    }

    var mPreView : ViewHolderContentView? = null

    var mCurrentProxy : ContentViewProxy? = null

    var mProxy: ContentViewProxy? = null

}
