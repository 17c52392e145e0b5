/*
 * A LinearLayout that has AutoSizeCompat reapply its global density to this view's resources
 * before each child's layout params are built from XML attributes. Those attribute dimensions then
 * use the adapted density.
 */
package auth.u16gw.com.base.gadgets

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import me.jessyan.autosize.AutoSizeCompat

class AutoSizeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        // Skipped in the layout editor and off the main thread; the params are still built.
        if (!isInEditMode && Looper.myLooper() == Looper.getMainLooper()) { //必须保证为 MainThread 调用
            AutoSizeCompat.autoConvertDensityOfGlobal(resources)
        }
        Log.d(TAG, "generateLayoutParams: ")
        return super.generateLayoutParams(attrs)
    }

    companion object {
        private const val TAG = "AutoSizeLinearLayout"
    }
}
