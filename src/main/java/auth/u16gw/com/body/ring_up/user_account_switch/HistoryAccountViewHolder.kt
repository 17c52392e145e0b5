/*
 * Lists stored login accounts in a ListView and reports taps and deletions back through two
 * lambdas. Subclasses supply the accounts through onAccountList. initView copies them once into a
 * private list that backs the adapter, so later changes to the source list are not shown. Tapping
 * a row calls onAction with its index. The delete control removes that row locally, then calls
 * onItemDeleteAction.
 */
package auth.u16gw.com.body.ring_up.user_account_switch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView

import auth.u16gw.com.R
import auth.u16gw.com.base.apply.listview_adapter.CommonListviewAdapter
import auth.u16gw.com.base.apply.listview_adapter.ListviewViewHolder
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.gadgets.abs_view_holder.AbsViewHolder

abstract class HistoryAccountViewHolder(context: Context, mParentView: ViewGroup) : AbsViewHolder(context, mParentView), AdapterView.OnItemClickListener {

    private val mLs: MutableList<LogInUser> = ArrayList()
    /**
     * Both fields must be set before layoutParams() is read.
     */
    var mViewWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var mViewHeight = ViewGroup.LayoutParams.MATCH_PARENT

    private var mListView: ListView? = null
    private var mAdapter: CommonListviewAdapter<LogInUser>? = null

    var onAction: ((Int) -> Unit)? = null
    var onItemDeleteAction: ((Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.main_history_account_view_holder
    }

    abstract fun onAccountList(): List<LogInUser>

    override fun initView() {
        mListView = mContentView?.findViewById(R.id.mListView)
        mLs.addAll(onAccountList())
        mAdapter = object : CommonListviewAdapter<LogInUser>(
                mContext,
                R.layout.main_login_option_item,
                mLs
        ) {
            override fun convert(holder: ListviewViewHolder?, item: LogInUser?, position: Int) {
                holder?.setText(R.id.sw_login_oi_tv, item?.user)?.setViewOnClick(R.id.sw_login_delete) {
                    onDelete(position)
                }
            }
        }
        mListView?.adapter = mAdapter
        mListView?.setOnItemClickListener(this)
    }

    private fun onDelete(position: Int) {

        // The item is removed before the callback runs, so onItemDeleteAction receives the index
        // the account had before removal. For example, deleting the second of three rows passes 1
        // and leaves two rows.
        mLs.removeAt(position)
        mAdapter?.notifyDataSetChanged()
        onItemDeleteAction?.invoke(position)
    }

    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            width = mViewWidth
            height = mViewHeight
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        onAction?.invoke(position)
    }
}
