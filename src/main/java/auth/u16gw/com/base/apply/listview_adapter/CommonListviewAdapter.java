/*
 * Generic base adapter for a ListView that shows one item layout per row from a list the caller
 * supplies. On each getView it gets a ListviewViewHolder for the row's view and passes it, with
 * the item and its position, to the subclass's convert, which fills the row in. addAll and replace
 * change the list object the caller passed in, not a copy, and then call notifyDataSetChanged so
 * the ListView redraws.
 */
package auth.u16gw.com.base.apply.listview_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonListviewAdapter<T> extends BaseAdapter {



    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 数据源
     */
    protected List<T> mDataLs;
    /**
     * 布局服务
     */
    protected LayoutInflater mInflater;
    /**
     * 子元素布局id
     */
    protected final int mItemLayoutId;

    public CommonListviewAdapter(Context context, final int itemLayoutId, List<T> mDataLs) {
        mInflater = LayoutInflater.from(context);
        mItemLayoutId = itemLayoutId;
        this.mContext = context;
        this.mDataLs = mDataLs;
    }

    /**
     * position is not passed on: the holder is obtained only from the context, convertView, parent
     * and the one layout id, so every row uses the same layout.
     */
    private ListviewViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ListviewViewHolder.get(mContext, convertView, parent, mItemLayoutId);
    }

    /**
     * Appends to the shared list, so the caller's own list reference grows too; the redraw only
     * happens because notifyDataSetChanged follows.
     */
    public void addAll(List<T> dataLs) {
        mDataLs.addAll(dataLs);
        notifyDataSetChanged();
    }

    /**
     * 抽象方法
     * 转换数据
     * @param holder  viewHolder
     * @param item 数据源构建的item对象
     */
    public abstract void convert(ListviewViewHolder holder, T item,int position);

    @Override
    public int getCount() {
        return mDataLs.size();
    }

    @Override
    public T getItem(int position) {
        return mDataLs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after replace or addAll the same id can refer to a
        // different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListviewViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position),position);
        return viewHolder.getConvertView();
    }

    public void replace(List<T> dataLs) {
        // Clears and refills in place rather than reassigning mDataLs, so any outside holder of
        // the list sees the new contents.
        mDataLs.clear();
        mDataLs.addAll(dataLs);
        notifyDataSetChanged();
    }

}
