/*
 * Feeds a horizontal age picker. The item at each position shows minValue plus the position, so 97
 * items run from 7 to 103. Each item is one seventh of the screen wide, so seven items fill the
 * width. The one item matching selectedPosition is drawn at size 30 in black, and all others at 15
 * in gray. selectPosition stores the new index and re-binds the seven items around it, which is
 * how the enlarged style moves as the picker settles.
 */
package me.garsavio.Pedometer.person;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;

public class PersonAgeAdapter extends RecyclerView.Adapter {

    /**
     * Odd, so one item sits in the centre with three on each side; both the item width and the
     * refresh window are derived from it.
     */
    public static final int ITEMS_PER_SCREEN = 7;

    /**
     * Starts at -1, which matches no position, so nothing is highlighted until selectPosition is
     * called.
     */
    private int selectedPosition;
    private int minValue = 7;
    private int maxValue = 103;

    public PersonAgeAdapter() {
        this.selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgeItemViewHolder itemHolder = (AgeItemViewHolder) holder;
        // Position 0 shows 7 and position 96 shows 103.
        itemHolder.getValueView().setText(String.valueOf(minValue + position));
        boolean selected = isSelected(position);
        if (selected) {
            itemHolder.getValueView().setTextSize(30.0F);
            itemHolder.getValueView().setTextColor(GarsavioApp.getAppContext().getResources().getColor(R.color.black));
        } else {
            itemHolder.getValueView().setTextSize(15.0F);
            itemHolder.getValueView().setTextColor(GarsavioApp.getAppContext().getResources().getColor(R.color.gray_line));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_age_item, parent, false);
        view.getLayoutParams().width = getItemWidth();
        return new AgeItemViewHolder(view);
    }

    private AgeItemViewHolder createItemHolder(ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_age_item, parent, false);
        view.getLayoutParams().width = getItemWidth();

        return new AgeItemViewHolder(view);
    }

    private void bindItem(AgeItemViewHolder itemHolder, int position) {
        itemHolder.getValueView().setText(String.valueOf(minValue + position));
        if (isSelected(position)) {
            itemHolder.getValueView().setTextSize(30.0F);
            itemHolder.getValueView().setTextColor(GarsavioApp.getAppContext().getResources().getColor(R.color.black));
        } else {
            itemHolder.getValueView().setTextSize(15.0F);
            itemHolder.getValueView().setTextColor(GarsavioApp.getAppContext().getResources().getColor(R.color.gray_line));
        }
    }

    public final void selectPosition(int position) {
        this.selectedPosition = position;
        // refresh the items visible around the selected one
        for (int i = position - ((ITEMS_PER_SCREEN - 1) / 2); i <= position + ((ITEMS_PER_SCREEN - 1) / 2); i++) {
            notifyItemChanged(i);
        }
    }

    private boolean isSelected(int position) {
        return this.selectedPosition == position;
    }

    @Override
    public int getItemCount() {
        // 103 - 7 + 1 = 97 items, both ends included.
        return maxValue - minValue + 1;
    }

    public static int getItemWidth() {
        // Integer division, e.g. a screen 1080 pixels wide gives items 154 pixels wide.
        return GarsavioApp.getAppContext().getResources().getDisplayMetrics().widthPixels / ITEMS_PER_SCREEN;
    }

    public class AgeItemViewHolder extends RecyclerView.ViewHolder {
        private TextView valueView;

        public AgeItemViewHolder(View view) {
            super(view);
            this.valueView = (TextView) view.findViewById(R.id.item_age_value);
            this.valueView.setTag(this);
        }

        public final TextView getValueView() {
            return this.valueView;
        }
    }
}
