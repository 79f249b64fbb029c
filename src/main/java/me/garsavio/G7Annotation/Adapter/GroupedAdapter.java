/*
 * Deprecated adapter that shows a list of groups, each drawn as an optional title row, its items
 * and an optional footer row, all flattened into one run of positions. ListGroups keeps the groups
 * in order and turns a flat position into a group and a local index by walking the groups and
 * subtracting each group's row count. ListGroup then shifts that index past its title. getView
 * asks whether a position is a title or footer, drops a recycled view of the wrong kind, and
 * builds title and footer rows itself while item rows come from getItemView. Each add, remove and
 * clear calls notifyDataSetInvalidated.
 */
package me.garsavio.G7Annotation.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.garsavio.G7Anno.R;

/**
 * 分组列表Adapter.
 */
@Deprecated
public abstract class GroupedAdapter<T> extends BaseListAdapter {

    /**
     * 分组列表中的一个分组. 包括分组内的数据及分组的标题
     */
    private static class ListGroup<T> {
        public String title;
        public String footer;
        public List<T> items;
        public Object tag;

        public ListGroup(String title, List<T> items, Object tag) {
            this(title, null, items, tag);
        }

        /**
         * A non-null list is copied into a new ArrayList, so the group owns its own items; a null
         * list stays null and counts as zero items.
         */
        public ListGroup(String title, String footer, List<T> items, Object tag) {
            this.title = title;
            if (items == null) {
                this.items = null;
            } else {
                this.items = new ArrayList<T>(items.size());
                this.items.addAll(items);
            }
            this.tag = tag;
            this.footer = footer;
        }

        public ListGroup(String title, List<T> items) {
            this(title, null, items, null);
        }

        public ListGroup(String title, String footer, List<T> items) {
            this(title, footer, items, null);
        }

        public int getCount() {
            // A title or footer counts as a row only when its text is non-empty, e.g. title "A", 3
            // items and no footer make 4 rows.
            return (hasTitle() ? 1 : 0) + (items == null ? 0 : items.size()) + (hasFooter() ? 1 : 0);
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            // Local row 0 is the title and the last row is the footer; the rows between map to
            // items through getRealPosition.
            if (hasTitle() && position == 0) {
                return title;
            }

            if (hasFooter() && position == getCount() - 1) {
                return footer;
            }

            return items.get(getRealPosition(position));
        }

        public void setItem(int position, Object object) {
            // Title and footer rows are skipped silently; only item rows can be replaced.
            if (hasTitle() && position == 0) {
                return;
            }

            if (hasFooter() && position == getCount() - 1) {
                return;
            }

            int realPosition = getRealPosition(position);
            items.set(realPosition, (T) object);
        }

        public boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }

        public boolean hasFooter() {
            return !TextUtils.isEmpty(footer);
        }

        public int getRealPosition(int position) {
            // With a title, local row 1 is item 0; without one, rows and items line up.
            return hasTitle() ? position - 1 : position;
        }
    }

    /**
     * 用于管理分组列表中所有分组的类.
     */

    protected static class ListGroups<T> {
        private List<ListGroup<T>> groups = new LinkedList<ListGroup<T>>();

        public int getGroupCount() {
            return groups.size();
        }

        public int getCount() {
            int count = 0;
            for (ListGroup<T> group : groups) {
                count += group.getCount();
            }
            return count;
        }

        public int getItemCount() {
            int count = 0;
            for (ListGroup<T> group : groups) {
                count += group.getItemCount();
            }
            return count;
        }

        public boolean isTitle(int position) {
            for (ListGroup<T> group : groups) {
                // Groups with no rows are skipped, since position 0 only matches a group that has
                // at least one row. Example: groups of 3 and 4 rows, position 3 becomes 0 in the
                // second group and returns whether that group has a title.
                if (position == 0 && group.getCount() > 0) {
                    return group.hasTitle();
                }

                if (position < group.getCount()) {
                    return false;
                }

                position -= group.getCount();
            }

            return false;
        }

        public boolean isFooter(int position) {
            for (ListGroup<T> group : groups) {
                // An empty group gives -1 here, so it never matches and is passed over with
                // nothing subtracted.
                if (position == group.getCount() - 1) {
                    return group.hasFooter();
                }

                if (position < group.getCount() - 1) {
                    return false;
                }

                position -= group.getCount();
            }

            return false;
        }

        public Object getItem(int position) {
            int count = 0;

            for (ListGroup<T> group : groups) {
                count += group.getCount();
                if (position < count) {
                    // The local index is the position minus the rows of all earlier groups. With
                    // groups of 3 and 4 rows, position 5 gives count 7 and local index 5 - 7 + 4 =
                    // 2.
                    return group.getItem(position - count + group.getCount());
                }
            }

            return null;
        }

        public void setItem(int position, Object object) {
            int count = 0;

            for (ListGroup<T> group : groups) {
                count += group.getCount();
                if (position < count) {
                    group.setItem(position - count + group.getCount(), object);
                    break;
                }
            }
        }

        /**
         * Maps a flat position to the index of the group containing it, or -1 when it lies past
         * the last row.
         */
        public int findGroup(int position) {
            int i = 0;
            int count = 0;

            for (ListGroup<T> group : groups) {
                count += group.getCount();
                if (position < count) {
                    return i;
                }
                i ++;
            }

            return -1;
        }

        public void addGroup(String title, List<T> items, Object tag) {
            groups.add(new ListGroup(title, items, tag));
        }

        public void addGroup(String title, List<T> items) {
            groups.add(new ListGroup(title, items));
        }

        public void addGroup(String title, String footer, List<T> items) {
            groups.add(new ListGroup(title, footer, items));
        }

        public void addGroup(String title, String footer, List<T> items, Object tag) {
            groups.add(new ListGroup(title, footer, items, tag));
        }

        public ListGroup<T> getGroup(int position) {
            return groups.get(position);
        }

        public void removeGroupAt(int position) {
            // Indexes at or beyond the group count are ignored rather than removed.
            if (position < groups.size()) {
                groups.remove(position);
            }
        }

        public void clear() {
            groups.clear();
        }
    }

    protected ListGroups<T> items = new ListGroups<T>();

    public GroupedAdapter(Context context) {
        super(context);
    }

    /**
     * 添加一个分组.
     *
     * @param title 分组名称.
     * @param items 分组中的内容.
     */
    public void addGroup(String title, List<T> items, Object tag) {
        this.items.addGroup(title, items, tag);
        notifyDataSetInvalidated();
    }

    public void addGroup(String title, List<T> items) {
        this.items.addGroup(title, items);
        notifyDataSetInvalidated();
    }

    public void addGroup(String title, String footer, List<T> items, Object tag) {
        this.items.addGroup(title, footer, items, tag);
        notifyDataSetInvalidated();
    }

    public void addGroup(String title, String footer, List<T> items) {
        this.items.addGroup(title, footer, items);
        notifyDataSetInvalidated();
    }

    public void addSingle(String title, String footer, T single, Object tag) {
        List<T> items = new ArrayList<T>();
        items.add(single);
        this.items.addGroup(title, footer, items, tag);
        notifyDataSetInvalidated();
    }

    public void addSingle(String title, String footer, T single) {
        List<T> items = new ArrayList<T>();
        items.add(single);
        this.items.addGroup(title, footer, items);
        notifyDataSetInvalidated();
    }

    public int getGroupCount() {
        return this.items.getGroupCount();
    }

    public void removeGroupAt(int index) {
        this.items.removeGroupAt(index);
        notifyDataSetInvalidated();
    }

    public List<T> getGroupItems(int index) {
        // Returns the group's own list, the copy made when the group was added, so changing it
        // changes the rows without any notification.
        return this.items.groups.get(index).items;
    }

    public int getGroupId(int sectionIndex) {
        // Treats its argument as a flat row position and returns the group index it falls in.
        return this.items.findGroup(sectionIndex);
    }

    public String[] getGroups() {
        String[] array = new String[this.items.getGroupCount()];
        for (int i = 0; i < this.items.getGroupCount(); i++) {
            // A null title becomes an empty string so every group has an entry.
            array[i] = this.items.getGroup(i).title == null ? "" :
                    this.items.getGroup(i).title;
        }

        return array;
    }

    public int getPositionForSection(int sectionIndex) {
        int i = 0;
        int position = 0;
        // Sums the rows of the groups before sectionIndex. With groups of 3 and 4 rows, section 1
        // starts at 3, and any index at or past the group count gives the total row count.
        while (i < this.items.getGroupCount() && i != sectionIndex) {
            position += this.items.getGroup(i).getCount();
            i++;
        }

        return position;
    }

    public Object getGroupTag(int groupId) {
        return this.items.getGroup(groupId).tag;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetInvalidated();
    }

    public int getItemCount() {
        return this.items.getItemCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView call isEnabled per row, which disables title and footer
        // rows.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !this.items.isTitle(position) && !this.items.isFooter(position);
    }

    @Override
    public int getCount() {
        return this.items.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.items.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position itself, so ids shift when groups are added or removed.
        return position;
    }

    public void setItem(int position, Object object) {
        // Unlike the add and remove methods, this does not call notifyDataSetInvalidated.
        this.items.setItem(position, object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object itemValue = getItem(position);
        if (this.items.isTitle(position)) {
            // Title views are recognised by their id; a recycled view with any other id is dropped
            // so a fresh title layout is inflated.
            if (convertView != null && convertView.getId() != R.id.group_title) {
                convertView = null;
            }
            return getTitleView((String) itemValue, convertView, parent);
        } else if (this.items.isFooter(position)) {
            if (convertView != null && convertView.getId() != R.id.group_footer) {
                convertView = null;
            }
            return getFooterView((String) itemValue, convertView, parent);
        } else {
            // Recycled title or footer views cannot serve as item rows, so item rows receive null
            // instead of them.
            if (convertView != null && (convertView.getId() == R.id.group_title || convertView.getId() == R.id.group_footer)) {
                convertView = null;
            }
            return getItemView((T) itemValue, convertView, parent);
        }
    }

    /**
     * 生成标题的视图.
     *
     * @param data        标题的数据.
     * @param convertView 需要使用的View.
     * @param parent      容器.
     *
     * @return 使用的View.
     */
    protected View getTitleView(String data, View convertView, ViewGroup parent) {
        if (data == null || data.length() == 0) {
            return null;
        }

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_group_title, parent, false);
        }

        // The title text sits in a child with id group_title inside the inflated title layout.
        TextView view = (TextView) convertView.findViewById(R.id.group_title);
        view.setText(data);

        return convertView;
    }

    /**
     * 生成分组底部的视图.
     *
     * @param data        底部的数据.
     * @param convertView 需要使用的View.
     * @param parent      容器.
     *
     * @return 使用的View.
     */
    protected View getFooterView(String data, View convertView, ViewGroup parent) {
        if (data == null || data.length() == 0) {
            return null;
        }

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_group_footer, parent, false);
        }

        // The footer layout's root is used directly as the TextView.
        TextView view = (TextView) convertView;
        view.setText(data);

        return convertView;
    }

    /**
     * 生成内容的视图.
     *
     * @param data        内容的数据.
     * @param convertView 需要使用的View.
     * @param parent      容器.
     *
     * @return 使用的View.
     */
    public abstract View getItemView(T data, View convertView, ViewGroup parent);


}
