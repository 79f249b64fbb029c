/*
 * Backs a list with one flat sequence of rows: header views first, then data items, then footer
 * views. Each data item is drawn by a G7ViewHolder subclass registered for its class. getCount,
 * getView, getItemViewType and getItemId all subtract the header count first, then index into the
 * item list, then into the footers. viewForObject reuses a recycled row when the holder in its tag
 * still fits; otherwise it creates the holder reflectively and inflates a new row. Items with no
 * registered holder get a blank EmptyView, and the mutators do not notify data-set observers
 * themselves.
 */
package me.garsavio.G7Annotation.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

import me.garsavio.G7Anno.R;

public class G7BaseAdapter extends BaseAdapter {
    private static final String TAG = "Adapter";

    private Context mContext;
    private View.OnClickListener mChildViewOnClickListener;

    private ArrayList<Object> mItemList = new ArrayList<Object>();
    /**
     * Ordered pairs of (object class, holder class). An entry's index doubles as its view type, so
     * the order of registration decides the type numbers.
     */
    private ArrayList<Pair> mHoldersList = new ArrayList<Pair>();
    /**
     * Headers and footers stay null until first requested through getHeaders or getFooters, and
     * every counting method treats a null list as empty.
     */
    private ArrayList<View> mHeaders = null;
    private ArrayList<View> mFooters = null;

    public G7BaseAdapter(Context context) {
        mContext = context;
    }

    protected Context getContext() { return mContext; }

    public ArrayList<View> getHeaders() {
        if (mHeaders == null) {
            mHeaders = new ArrayList<View>();
        }
        return mHeaders;
    }

    public ArrayList<View> getFooters() {
        if (mFooters == null) {
            mFooters = new ArrayList<View>();
        }
        return mFooters;
    }

    public void setChildViewOnClickListener(View.OnClickListener listener) {
        mChildViewOnClickListener = listener;
    }

    /**
     * Removes any entry for exactly this class, then appends the new pair. Registering a class
     * again therefore moves it to the end and changes its view type index.
     */
    public <T> void setHolderForObject(Class<T> clsObject, Class<? extends G7ViewHolder> holder) {
        for (int i = 0; i < mHoldersList.size(); i++) {
            Pair holderPair = mHoldersList.get(i);

            if (((Class<T>)holderPair.first).equals(clsObject)) {
                mHoldersList.remove(i);
                break;
            }
        }

        mHoldersList.add(new Pair(clsObject, holder));
    }

    public void addHeader(View... views) {
        for (View v : views) {
            getHeaders().add(v);
        }
    }

    public void addFooter(View... views) {
        for (View v : views) {
            getFooters().add(v);
        }
    }

    public void addItems(Object... objects) {
        for (Object o : objects) {
            mItemList.add(o);
        }
    }

    public void addAllItems(Collection<?> objects) {
        mItemList.addAll(objects);
    }

    /**
     * The title and footer are wrapped as GroupTitle and GroupFooter items around the objects, and
     * each is added only when it is non-empty. Like any item, they need a registered holder, or
     * they show as blank rows.
     */
    public void addGroup(Collection<?> objects, String title, String footer) {
        if (!TextUtils.isEmpty(title)) {
            addItems(new GroupTitle(title));
        }

        addAllItems(objects);

        if (!TextUtils.isEmpty(footer)) {
            addItems(new GroupFooter(footer));
        }
    }

    public void addGroup(Collection<?> objects, String title) {
        addGroup(objects, title, null);
    }

    public void removeItems(Object... objects) {
        for (Object o : objects) {
            mItemList.remove(o);
        }
    }

    public void removeItems(Collection<?> objects) { mItemList.removeAll(objects); }

    public void clearItems() {
        mItemList.clear();
    }

    public void clearHeaders() {
        // Resets the field to null rather than emptying the list, so a list returned earlier by
        // getHeaders no longer belongs to the adapter.
        mHeaders = null;
    }

    public void clearFooters() {
        mFooters = null;
    }

    @Override
    public int getCount() {
        int count = mItemList.size();

        if (mHeaders != null) {
            count += mHeaders.size();
        }

        if (mFooters != null) {
            count += mFooters.size();
        }

        return count;
    }

    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Header positions give null, and positions past the items index into the footers. For
        // example, with 2 headers and 3 items, position 6 becomes 4 and then footer 1.
        if (mHeaders != null) {
            position -= mHeaders.size();
        }

        if (position < 0) {
            return null;
        } else if (mItemList.size() > position) {
            return mItemList.get(position);
        } else {
            return mFooters.get(position - mItemList.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids count from the first data item, so headers get negative ids: with 2 headers,
        // position 0 has id -2.
        if (mHeaders != null) {
            return position - mHeaders.size();
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mHeaders != null) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            } else {
                position -= mHeaders.size();
            }
        }

        View v = null;
        if (position < mItemList.size()) {
            v = viewForObject(mItemList.get(position), convertView, parent);
        } else if (mFooters != null && position - mItemList.size() < mFooters.size()) {
            v = mFooters.get(position - mItemList.size());
        } else {
            v = emptyView(convertView, parent);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per registered holder (at least one), so the types are the holder indexes.
        return Math.max(1, mHoldersList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaders != null) {
            if (position < mHeaders.size()) {
                // Header rows, footer rows and items without a holder all report -1, which
                // ListView treats as a type it must not recycle, so their fixed views are never
                // handed to another row.
                return -1;
            } else {
                position -= mHeaders.size();
            }
        }

        if (position < mItemList.size()) {
            Object o = mItemList.get(position);
            int index = getHolderIndexForObject(o);

            return index < 0 ? -1 : index;
        }

        return -1;
    }

    public View viewForObject(Object object, View v, ViewGroup parent) {
        int index = getHolderIndexForObject(object);

        if (index < 0) {
            v = emptyView(v, parent);
        } else {
            Class holder = (Class) mHoldersList.get(index).second;
            G7ViewHolder viewHolder = null;

            // The holder is stored in the row's tag under tag_first by G7ViewHolder.inflateView.
            if (v != null) {
                viewHolder = (G7ViewHolder) v.getTag(R.id.tag_first);
            }

            // A recycled row is kept only if it already holds a holder of exactly the registered
            // class and that holder's fitObject accepts the new object; otherwise a new holder and
            // row are made.
            if (v == null || viewHolder == null || !viewHolder.getClass().equals(holder) ||
                    !viewHolder.fitObject(object, v)) {
                try {
                    // Holder classes need a no-argument constructor. If creation fails, the trace
                    // is printed and the error is rethrown with its cause.
                    viewHolder = (G7ViewHolder) holder.newInstance();
                    viewHolder.setChildViewOnClickListener(mChildViewOnClickListener);

                    v = viewHolder.inflateView(mContext, object, parent);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }

            // Reads the holder back from the tag, which covers both the reused row and the newly
            // inflated one, since inflateView sets that tag.
            viewHolder = (G7ViewHolder) v.getTag(R.id.tag_first);

            viewHolder.showData(mContext, object);
        }

        return v;
    }

    public View emptyView(View convertView, ViewGroup parent) {
        // A recycled EmptyView is reused as is; any other recycled view is replaced with a new
        // one.
        if (!(convertView instanceof EmptyView)) {
            convertView = new EmptyView(mContext);
        }

        return convertView;
    }

    /**
     * An exact class match wins at once, and otherwise the last assignable entry wins. Example:
     * with holders [Object, GroupTitle], a GroupFooter passes both assignability checks and gets
     * index 1, while a String only matches Object and gets 0.
     */
    public int getHolderIndexForObject(Object object) {
        int index = -1;

        for (int i = 0; i < mHoldersList.size(); i++) {
            Pair holderPair = mHoldersList.get(i);

            // 类类型完全符合
            if (((Class) holderPair.first).equals(object.getClass())) {
                index = i;
                break;
            }

            // 类类型有继承关系
            if (((Class) holderPair.first).isAssignableFrom(object.getClass())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * 分组标题类
     */
   static public class GroupTitle {
        private String mTitle;

        public GroupTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Because this extends GroupTitle, a holder registered only for GroupTitle also draws footers,
     * unless GroupFooter has its own exact entry.
     */
    static public class GroupFooter extends GroupTitle {
        public GroupFooter(String title) {
            super(title);
        }
    }

    public static class EmptyView extends View {
        public EmptyView(Context context) {
            super(context);
        }
    }
}
