/*
 * Serves as a FrameLayout host for holders. It adds a given holder, or builds one by reflection,
 * with a chosen removal proxy, and finds the topmost content view among its children.
 */
package auth.u16gw.com.base.gadgets.abs_view_holder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver

open class ViewHolderPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context, attrs, defStyle) {

    fun addViewHolder(mProxy: ContentViewProxy?, mAbsViewHolder: AbsViewHolder){
        mAbsViewHolder.addToParent(mProxy)
    }

    fun addViewHolder(mProxy: ContentViewProxy?, mClazz: Class<out AbsViewHolder>){
        try {
            // The class needs a public (Context, ViewGroup) constructor, and the new holder uses
            // this panel as its parent. On any Exception, the stack trace is printed and nothing
            // is added.
            mClazz.getConstructor(Context::class.java, ViewGroup::class.java).newInstance(context, this).also {
                it.addToParent(mProxy)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun removeObserver(observer: LifecycleObserver){
        val context = context
        if(context is AppCompatActivity){
            context.lifecycle.removeObserver(observer)
        }
    }

    /**
     * 获取最顶层的ViewHolderContentView
     */
    fun getLastViewHolderContentView() : ViewHolderContentView? {
        // Scans from the last child, which draws on top, and returns null when no child is a
        // content view.
        for(i in childCount - 1 downTo 0){
            val child = getChildAt(i)
            if(child is ViewHolderContentView){
                return child
            }
        }
        return null
    }

}
