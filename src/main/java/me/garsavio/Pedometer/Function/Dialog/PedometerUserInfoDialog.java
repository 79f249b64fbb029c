/*
 * Both galleries show a ValueAdapter, where a position equals the value minus the minimum.
 * SelectionListener keeps each adapter's red highlight on the selected item. On opening, the
 * galleries select the saved height and weight, or the defaults for the saved gender when nothing
 * is saved. GenderListener is attached only after that and resets both galleries on a gender
 * change. onSubmitCondition turns the positions back into values, keeps the stored age and step
 * target, saves, and broadcasts.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.G7Anno;

/**
 * The quick profile: gender, height and weight, picked on two galleries. A gender change moves
 * both to that gender's defaults; OK saves them in UserInfoManager and the step pages refresh.
 */
public class PedometerUserInfoDialog extends DialogFragment {
    static final int DEFAULT_MALE_HEIGHT = 170;
    static final int DEFAULT_MALE_WEIGHT = 65;
    static final int DEFAULT_FEMALE_HEIGHT = 160;
    static final int DEFAULT_FEMALE_WEIGHT = 50;
    /**
     * The value of position 0 in each gallery.
     */
    static final int MIN_HEIGHT = 100;
    static final int MIN_WEIGHT = 30;
    /**
     * Inclusive bounds: 220-100+1 = 121 heights and 150-30+1 = 121 weights.
     */
    private static final int MAX_HEIGHT = 220;
    private static final int MAX_WEIGHT = 150;

    /**
     * Filled by the G7Anno bind in onCreateView and null before it.
     */
    RadioButton mMaleButton;
    RadioButton mFemaleButton;
    RadioGroup mGenderGroup;
    Gallery mHeightGallery;
    Gallery mWeightGallery;

    /** The numbers from min to max, the selected one highlighted. */
    static class ValueAdapter extends BaseAdapter {
        private final int min;
        private final int max;
        /**
         * Starts at 0 until the first selection arrives.
         */
        private int selectedPosition;

        ValueAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            // Redraws the items so the highlight moves.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts both ends, which is why the +1 is there.
            return max - min + 1;
        }

        @Override
        public Integer getItem(int position) {
            // Position 70 of the heights is 170.
            return min + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView, or makes a new one.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(16, 8, 16, 8);
            text.setText(String.valueOf(getItem(position)));
            text.setTextColor(position == selectedPosition ? Color.RED : Color.DKGRAY);
            return text;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stepcounter_userinfo, container, false);
        // Must come first, because it fills the view fields used below.
        G7Anno.adaptProcessor(getClass()).bind(this, view);
        ValueAdapter heights = new ValueAdapter(MIN_HEIGHT, MAX_HEIGHT);
        ValueAdapter weights = new ValueAdapter(MIN_WEIGHT, MAX_WEIGHT);
        mHeightGallery.setAdapter(heights);
        mWeightGallery.setAdapter(weights);
        mHeightGallery.setOnItemSelectedListener(new SelectionListener(this, heights));
        mWeightGallery.setOnItemSelectedListener(new SelectionListener(this, weights));
        // Any gender other than male opens on the female button and the female defaults.
        boolean male = UserInfoManager.getGender() == UserInfoManager.GENDER_MALE;
        (male ? mMaleButton : mFemaleButton).setChecked(true);
        // A saved height of 175 selects position 75.
        mHeightGallery.setSelection(UserInfoManager.hasUserInfo() ? UserInfoManager.getHeight() - MIN_HEIGHT
                : (male ? DEFAULT_MALE_HEIGHT : DEFAULT_FEMALE_HEIGHT) - MIN_HEIGHT);
        // The weight is truncated, so 65.8 kg becomes 65 and selects position 35.
        mWeightGallery.setSelection(UserInfoManager.hasUserInfo() ? (int) UserInfoManager.getWeight() - MIN_WEIGHT
                : (male ? DEFAULT_MALE_WEIGHT : DEFAULT_FEMALE_WEIGHT) - MIN_WEIGHT);
        // Attached after the initial check, so opening does not overwrite the saved values with
        // defaults.
        mGenderGroup.setOnCheckedChangeListener(new GenderListener(this));
        return view;
    }

    void onSubmitCondition(View view) {
        int gender = mMaleButton.isChecked() ? UserInfoManager.GENDER_MALE : UserInfoManager.GENDER_FEMALE;
        // Positions turn back into values, so weight position 35 saves 65; age and step target
        // pass through unchanged.
        UserInfoManager.saveUserInfo(gender, UserInfoManager.getAge(), MIN_WEIGHT + mWeightGallery.getSelectedItemPosition(),
                MIN_HEIGHT + mHeightGallery.getSelectedItemPosition(), UserInfoManager.getStepsTarget());
        // Lets the step screens refresh with the new profile.
        BroadcastManager.getInstance().sendBroadcast(new Intent(StepCounterManager.ACTION_STEPS_CHANGED));
        dismiss();
    }

    /**
     * Keeps an adapter's highlighted position in line with the item its gallery selects.
     */
    static class SelectionListener implements AdapterView.OnItemSelectedListener {
        final PedometerUserInfoDialog dialog;
        final PedometerUserInfoDialog.ValueAdapter adapter;

        SelectionListener(PedometerUserInfoDialog dialog, PedometerUserInfoDialog.ValueAdapter adapter) {
            this.dialog = dialog;
            this.adapter = adapter;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Moves the red highlight to the newly selected value.
            this.adapter.setSelectedPosition(position);
        }

        /**
         * With nothing selected, the adapter keeps its last position.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * On a gender change, both galleries jump to that gender's default height and weight.
     */
    static class GenderListener implements RadioGroup.OnCheckedChangeListener {
        final PedometerUserInfoDialog dialog;

        GenderListener(PedometerUserInfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int height;
            int weight;
            // Any state other than male checked, including none, uses the female defaults.
            if (this.dialog.mMaleButton.isChecked()) {
                height = PedometerUserInfoDialog.DEFAULT_MALE_HEIGHT;
                weight = PedometerUserInfoDialog.DEFAULT_MALE_WEIGHT;
            } else {
                height = PedometerUserInfoDialog.DEFAULT_FEMALE_HEIGHT;
                weight = PedometerUserInfoDialog.DEFAULT_FEMALE_WEIGHT;
            }
            // Gallery position equals value minus minimum. A default of 170 with a minimum of 100 selects
            // position 70.
            this.dialog.mHeightGallery.setSelection(height - PedometerUserInfoDialog.MIN_HEIGHT);
            // A female default of 50 with a minimum of 30 selects position 20.
            this.dialog.mWeightGallery.setSelection(weight - PedometerUserInfoDialog.MIN_WEIGHT);
        }
    }
}
