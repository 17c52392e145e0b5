/*
 * Declares the add, reactivate and remove operations a stacked holder answers to, each with an
 * empty default body, plus inherited lifecycle callbacks.
 */
package auth.u16gw.com.base.gadgets.abs_view_holder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface ContentViewProxy : ViewHolderLifecycleOb{

    fun addToParent(mProxy: ContentViewProxy? = null) {}

    fun addToParent(mPreView: ViewHolderContentView? = null) {}

    fun onReViews(){}

    fun removeFromParent() {}

    fun removeAllFromParent() {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
    }
}
