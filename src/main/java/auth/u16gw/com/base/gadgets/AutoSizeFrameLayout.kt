/*
 * A FrameLayout that has AutoSizeCompat reapply its global density to this view's resources before
 * each child's layout params are built from XML attributes. Dimensions in those attributes then
 * use the adapted density.
 */
package auth.u16gw.com.base.gadgets

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import me.jessyan.autosize.AutoSizeCompat

open class AutoSizeFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        // Skipped in the layout editor and off the main thread; params are still built either way.
        if (!isInEditMode && Looper.myLooper() == Looper.getMainLooper()) { //必须保证为 MainThread 调用
            AutoSizeCompat.autoConvertDensityOfGlobal(resources)
        }
        Log.d(TAG, "generateLayoutParams: ")
        return super.generateLayoutParams(attrs)
    }

    companion object {
        private const val TAG = "AutoSizeFrameLayout"
    }
}
