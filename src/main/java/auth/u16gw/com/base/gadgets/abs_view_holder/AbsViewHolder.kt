/*
 * Builds stackable overlay panels. Each holder wraps its inflated layout in a hidden, clickable
 * ViewHolderContentView and adds that view to the given parent when addToParent runs. The content
 * view carries the stack links: mPreView is the view it covers, mCurrentProxy is where removal is
 * routed, and mProxy is the owning holder. Adding fades the new view in and the covered view out,
 * then runs initView and lifecycle registration once. removeFromParent undoes one level and
 * reactivates the covered holder, while removeAllFromParent passes removal down the proxy chain
 * until a holder removes itself.
 */
package auth.u16gw.com.base.gadgets.abs_view_holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import auth.u16gw.com.base.apply.goneAlphaAnimation
import auth.u16gw.com.base.apply.visibleAlphaAnimation

/**
 * 轻量级抽象ViewHolder，把自身的ContentView加入ParentView，
 * 并可在移除时恢复之前的PreView
 */
abstract class AbsViewHolder(protected val mContext: Context,
                             protected val mParentView: ViewGroup) : ContentViewProxy {

    private var mTag = this::class.java.simpleName

    protected var mContentView : ViewHolderContentView? = null

    private var isInitView = false

    /**
     * Runs during base construction, before any subclass property is initialized, so getLayoutId
     * must not depend on subclass state.
     */
    init {
        mContentView = ViewHolderContentView(mContext).apply {
            // A clickable view consumes the touches it receives, so taps do not reach the views
            // underneath it.
            isClickable = true
        }
        // The parent is passed only for inflation, with attachToRoot false. The inflated root is
        // placed in the wrapper with MATCH_PARENT params.
        LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false).also { view ->
            mContentView?.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * 绑定生命周期
     */
    private fun addObserver() {
        // Lifecycle callbacks are registered only when the context is an AppCompatActivity.
        if (mContext is AppCompatActivity) {
            mContext.lifecycle.addObserver(this)
        }
    }

    /**
     * 调用该方法后会取消生命周期观察
     */
    private fun removeObserver() {
        if (mContext is AppCompatActivity) {
            mContext.lifecycle.removeObserver(this)
        }
    }

    /**
     * 绑定布局，Override该方法于子类创建ContentView
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 创建了该对象的布局参数，子类可Override该方法自定义布局参数
     */
    open fun layoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 以mProxy作为当前代理，把该ContentView加入ParentView
     */
    override fun addToParent(mProxy: ContentViewProxy?) {
        // Here the caller chooses where removal goes: mCurrentProxy is the passed proxy, which may
        // be null, and mProxy marks this holder as the owner.
        mContentView?.mCurrentProxy = mProxy
        mContentView?.mProxy = this
        // The parent check keeps addView from throwing when the same holder is added again.
        mContentView?.takeIf { it.parent == null }?.also { cv ->
            mParentView.addView(cv, layoutParams())
        }
        enterInAnim(null)

        // Runs only on the first add, so adding an existing holder again keeps its initialized
        // state.
        if(!isInitView){
            initView()
            addObserver()
            isInitView = true
        }

    }

    /**
     * 把该ContentView加入ParentView，替换PreView
     */
    override fun addToParent(mPreView: ViewHolderContentView?) {
        mContentView?.mPreView = mPreView
        mContentView?.mCurrentProxy = this
        mContentView?.mProxy = this

        val cv = mContentView
        if(cv != null){
            if(cv.parent == null){
                val lp = layoutParams()
                cv.layoutParams = lp
                mParentView.addView(cv, lp)
            }
        }

        enterInAnim(mPreView)

        if(!isInitView){
            initView()
            addObserver()
            isInitView = true
        }
    }

    /**
     * ContentView做淡入动画，有PreView时PreView做淡出动画，子类可根据需求替换该动画
     */
    protected open fun enterInAnim(mPreView: ViewHolderContentView?) {
        mPreView?.goneAlphaAnimation()
        mContentView?.visibleAlphaAnimation()
    }

    protected open fun exitAnim() {
        mContentView?.mPreView?.visibleAlphaAnimation()
        mContentView?.goneAlphaAnimation()
    }

    override fun onReViews() {
        super.onReViews()
    }

    protected open fun onRemove(){
        mContentView?.parent?.also {
            (it as ViewGroup).removeView(mContentView)
        }
        mContentView?.mCurrentProxy = null
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(owner, event)
    }

    /**
     * 安全地删除ViewHolder
     */
    override fun removeAllFromParent() {

        //解除LifeCycle订阅
        removeObserver()

        // When there is a covered view, removal goes to its current proxy, and so on down the
        // stack. A holder that is its own current proxy is the bottom and removes itself.
        if(mContentView?.mPreView != null){
            mContentView?.mPreView?.mCurrentProxy?.removeAllFromParent()
            mContentView?.mCurrentProxy = null
        }else{
            mContentView?.mCurrentProxy?.takeIf { it !== this }?.removeAllFromParent() ?: onRemove()
        }
    }

    /**
     * 将该ContentView移除
     */
    override fun removeFromParent() {
        //解除LifeCycle订阅
        removeObserver()

        if(mContentView?.mPreView != null){
            exitAnim()
            //重新激活PreView
            mContentView?.mPreView?.mProxy?.onReViews()
            onRemove()
        }else{
            // For example, after addToParent with a null previous view, mCurrentProxy is this
            // holder, so removeAllFromParent finds itself as the proxy and calls onRemove.
            mContentView?.mCurrentProxy?.removeAllFromParent()
            mContentView?.mCurrentProxy = null
        }
    }

    /**
     * 子类初始化函数
     */
    abstract fun initView()

}
