/*
 * A FrameLayout that switches between a centred spinner and its other children. The spinner is
 * added on first use, and each switch makes one side visible and the other gone.
 */
package auth.u16gw.com.base.gadgets.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Shows either a loading spinner or its own children (the content). */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mLoadingView = ProgressBar(context)

    private fun show(loading: Boolean) {
        // The spinner is added once, at the first switch, and later calls reuse it.
        if (mLoadingView.parent == null) {
            addView(mLoadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // For example, loading true makes the spinner VISIBLE and the content GONE; false does
            // the reverse.
            child.visibility = if ((child === mLoadingView) == loading) View.VISIBLE else View.GONE
        }
    }

    fun showLoading() = show(true)

    fun showContent() = show(false)

    fun setNoBackground(noBackground: Boolean) {
        // false leaves the current background unchanged.
        if (noBackground) background = null
    }
}
