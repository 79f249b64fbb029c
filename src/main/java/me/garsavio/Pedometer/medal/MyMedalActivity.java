/*
 * Shows every medal in one vertical list: it loads a CheckMedalResult through CheckMedalModel,
 * records each obtained medal's date by key, and attaches the adapter only after that result
 * arrives. The list always has one row per medal key; obtained medals come first, in the order the
 * result lists them, followed by the remaining keys in medalKeys order, each drawn with MedalUtil
 * icons and text.
 */
package me.garsavio.Pedometer.medal;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.models.medal.CheckMedalModel;
import me.garsavio.Pedometer.models.medal.CheckMedalResult;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id = R.layout.activity_my_medal)
public class MyMedalActivity extends PActivity implements CYModel.OnModelStatusChangedListener{

    @Bind(R.id.my_medal_list)
    public RecyclerView myList;

    /**
     * Set only on status 3; the adapter reads it, which is why the adapter is created after it is
     * assigned.
     */
    private CheckMedalResult result;
    /**
     * Maps the obtained medals' keys to their obtain dates.
     */
    private HashMap<String, String> medalDates = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; findRequiredView throws unless my_medal_list is already in
        // the view hierarchy.
        ButterKnife.bind(this);
        getTitleBar().setTitle(R.string.my_medal);
        getTitleBar().showBackButton();
        loadMedals();
    }

    private void loadMedals() {
        CheckMedalModel model = new CheckMedalModel(this);
        model.setStatusListener(this);
        model.load();
    }

    @Override
    public final void onStatusChanged(CYModel model, int i) {
        // Other status values are ignored, so no list appears unless status 3 is reported.
        if (i == 3) {
            this.result = (CheckMedalResult) model.getData();
            if (!result.medalList.isEmpty()) {
                for (CheckMedalResult.Medal medal : result.medalList) {
                    // A key that appears twice keeps the later date.
                    medalDates.put(medal.medalName, medal.obtainDate);
                }
            }


            myList.setAdapter(new RecyclerAdapter());
            myList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            myList.invalidate();
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.medal)
        ImageView medal;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.last_divider)
        View last_divider;
        /**
         * Captured at creation, before any bind recolors the text, so unobtained rows can restore
         * it.
         */
        ColorStateList defaultContentColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultContentColors = content.getTextColors();
        }
    }

    /**
     * Inner class: reads the activity's result and medalDates and uses its layout inflater.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MyViewHolder) holder, position);
        }

        private MyViewHolder createViewHolder(ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.medal_list_item, parent, false);
            return new MyViewHolder(v);
        }

        private void bindViewHolder(MyViewHolder holder, int position) {
            // Rows past the obtained list show the keys not in medalDates, in medalKeys order: the
            // row's position past the obtained ones picks the key, so a row rebinds to the same medal.
            if (position >= result.medalList.size()) {
                // 未获得的勋章
                int unobtained = position - result.medalList.size();
                // Example: with D3_REGISTER and STEP10000 obtained there are two obtained rows;
                // position 3 gives unobtained 1, the first missing key D5_REGISTER uses up that
                // count, so the row shows D10_REGISTER.
                for (int i = 0; i < MedalUtil.medalKeys.length; i++) {
                    // The decrement sits after the map check, so only missing keys count toward
                    // the target.
                    if (!medalDates.containsKey(MedalUtil.medalKeys[i]) && unobtained-- == 0) {
                        holder.medal.setImageResource(MedalUtil.getMedalStateIcon(MedalUtil.medalKeys[i], false));
                        // Text color is reset here because a recycled holder may still carry the
                        // obtained-row color.
                        holder.content.setTextColor(holder.defaultContentColors);
                        holder.content.setText(MedalUtil.medalTitles[i]);
                        holder.date.setText("暂未获得");
                        break;
                    }
                }


            } else {
                CheckMedalResult.Medal medal = result.medalList.get(position);
                holder.medal.setImageResource(MedalUtil.getMedalStateIcon(medal.medalName, true));
                // Obtained rows recolor the content text with the base module's bj color.
                holder.content.setTextColor(getResources().getColor(me.garsavio.base.R.color.bj));

                holder.content.setText(MedalUtil.getMedalDescription(medal.medalName));
                holder.date.setText(medalDates.get(medal.medalName));
            }
            // Both dividers are set on every bind, so a recycled row never keeps the last row's
            // style; only position 7, the eighth and final row, shows last_divider.
            if (position != MedalUtil.medalKeys.length - 1) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.last_divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.last_divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at eight, one per medal key, however many medals the result holds.
            return MedalUtil.medalKeys.length;
        }
    }
}
