/*
 * Recycles list rows for an adapter. get inflates a new row and stores the holder in the row's
 * tag, and for a recycled row it returns the holder from that tag. Each holder caches child views
 * by id after the first lookup. Its setters return the holder so that calls can be chained.
 */
package auth.u16gw.com.base.apply.listview_adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for CommonListviewAdapter: inflates the row once, keeps itself in the row's tag and
 * caches the views it looks up.
 */
public class ListviewViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    private final View mConvertView;

    private ListviewViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attach false gives the row the parent's layout params but leaves
        // attaching to the list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag. A recycled view whose tag is not a holder fails the cast there.
        mConvertView.setTag(this);
    }

    public static ListviewViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ListviewViewHolder(context, parent, layoutId);
        }
        return (ListviewViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found stores null, so the next call looks it up again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ListviewViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView or one of its subclasses.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ListviewViewHolder setViewOnClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
