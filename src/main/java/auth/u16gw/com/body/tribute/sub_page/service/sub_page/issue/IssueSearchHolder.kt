/*
 * Shows a full-screen overlay listing server-side matches for a search string and reports the
 * user's choice through a callback. Callers chain setSearchText and setItemClickListener before
 * initView runs, because initView immediately posts the request using the current mSearchText. A
 * non-empty result fills the ArrayAdapter and shows the content, while an empty or null list, an
 * error or a failure removes the overlay. Tapping a row passes that bean to the listener, and
 * tapping mZone passes null; both then remove the overlay.
 */
package auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView

import auth.u16gw.com.R
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.gadgets.abs_view_holder.AbsViewHolder
import auth.u16gw.com.base.gadgets.statelayout.StateLayout
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue.bean.IssueSearchBean
import auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue.bean.IssueSearchListBean

class IssueSearchHolder(context: Context, mParentView: ViewGroup) : AbsViewHolder(context, mParentView)
    , AdapterView.OnItemClickListener, View.OnClickListener {
    private var mLoading: StateLayout? = null
    private var mListView: ListView? = null
    private var mAdapter: ArrayAdapter<IssueSearchBean>? = null
    /**
     * Receives the chosen bean, or null when mZone is tapped.
     */
    private var mItemClickListener: ((IssueSearchBean?) -> Unit)? = null
    private var mSearchText: String = ""

    private fun getSearch() {
        mLoading?.showLoading()
        RestClient.builder(DataConvert<IssueSearchListBean>(IssueSearchListBean::class.java))
            .url(ApiPath.SERVICE_QUESTION_SEARCH)
            .params("uid", UserInfo.getUserid())
            .params("token", UserInfo.getToken())
            .params("search", mSearchText)
            .success(object : ISuccess<IssueSearchListBean> {
                override fun onSuccess(response: IssueSearchListBean?) {
                    // This is true for a null response, a null list or an empty list. For example,
                    // a response of null gives null != false, which is true, so the overlay is
                    // removed instead of showing an empty list.
                    if (response?.list?.isEmpty() != false || response?.list == null) {
                        removeFromParent()
                    } else {
                        mLoading?.showContent()
                        // This appends to whatever the adapter already holds, and it runs only
                        // once per initView.
                        mAdapter?.addAll(response.list)
                    }
                }
            })
            .error(object : IError {
                override fun onError(code: Int, msg: String) {
                    removeFromParent()
                }
            })
            .failure(object : IFailure {
                override fun onFailure() {
                    removeFromParent()
                }
            })
            .build()
            .post()
    }

    fun setSearchText(mSearchText: String): IssueSearchHolder {
        this.mSearchText = mSearchText
        return this
    }

    fun setItemClickListener(mItemClickListener: ((IssueSearchBean?) -> Unit)?): IssueSearchHolder {
        this.mItemClickListener = mItemClickListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.main_issue_search_pop
    }

    override fun initView() {
        // This asks the content view's parent not to intercept touch events, so the list receives
        // its own scroll and tap gestures.
        mContentView?.parent?.requestDisallowInterceptTouchEvent(true)

        mLoading = mContentView?.findViewById(R.id.mLoading)
        mListView = mContentView?.findViewById(R.id.mListView)

        mLoading?.setNoBackground(true)

        // ArrayAdapter renders each bean's toString() into the mIconText view of the row layout.
        mAdapter = ArrayAdapter(mContext, R.layout.main_issue_search_pop_list_item, R.id.mIconText)
        mListView?.adapter = mAdapter
        mListView?.onItemClickListener = this

        mContentView?.findViewById<View>(R.id.mZone)?.apply {
            setOnClickListener(this@IssueSearchHolder)
        }

        // The request starts here, so search text set after initView is never sent.
        getSearch()
    }

    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.TOP
        }
    }

    /**
     * Only mZone is handled; clicks on any other view id do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mZone -> {
                mItemClickListener?.invoke(null)
                removeFromParent()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mItemClickListener?.invoke(mAdapter?.getItem(position))
        removeFromParent()
    }
}
