/*
 * Shows DataItem values, each an icon resource with description and content text, as rows inflated
 * from the cell_center_data layout. getView reuses a recycled row when it is given one and reaches
 * the row's three views through a ViewHolder kept in the row's tag, so lookups by id happen once
 * per row. Every row is display-only.
 */
package me.garsavio.Pedometer.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.cypedometer.R;

public class DataListAdapter extends ArrayAdapter<DataListAdapter.DataItem> {

    private DataListAdapter(final Context context, final ArrayList<DataItem> dataItems) {
        super(context, R.layout.cell_center_data, dataItems);
    }

    /**
     * Returning false for every position makes rows neither clickable nor selectable in the list.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final DataItem data = getItem(position);
        ViewHolder viewHolder;
        View itemViewReturn;
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while the list itself adds the row.
        if(convertView == null) {
            itemViewReturn = LayoutInflater.from(getContext()).inflate(R.layout.cell_center_data, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView)itemViewReturn.findViewById(R.id.center_iv_data_sort);
            viewHolder.descriptionView = (TextView)itemViewReturn.findViewById(R.id.center_tv_data_desc);
            viewHolder.contentView = (TextView)itemViewReturn.findViewById(R.id.center_tv_data_content);
            itemViewReturn.setTag(viewHolder);
        } else {
            // A recycled row was built by the branch above, so its tag holds the ViewHolder.
            itemViewReturn = convertView;
            viewHolder = (ViewHolder)itemViewReturn.getTag();
        }
        // All three views are set on every bind, so no value from the row's earlier item survives.
        viewHolder.icon.setImageResource(data.getIconRes());
        viewHolder.descriptionView.setText(data.getDescription());
        viewHolder.contentView.setText(data.getContent());
        return itemViewReturn;
    }

    public static class DataItem {
        private final int iconRes;
        private final String description;
        private final String content;

        private DataItem(final int resource, final String description, final String content) {
            iconRes = resource;
            this.description = description;
            this.content = content;
        }

        public final int getIconRes() {
            return iconRes;
        }

        public final String getDescription() {
            return description;
        }

        public final String getContent() {
            return content;
        }
    }


    private static class ViewHolder {
        ImageView icon;
        TextView descriptionView;
        TextView contentView;
    }
}
