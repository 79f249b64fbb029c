package me.garsavio.Pedometer.Function.Dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    static final int MIN_HEIGHT = 100;
    static final int MIN_WEIGHT = 30;
    private static final int MAX_HEIGHT = 220;
    private static final int MAX_WEIGHT = 150;

    RadioButton mMaleButton;
    RadioButton mFemaleButton;
    RadioGroup mGenderGroup;
    Gallery mHeightGallery;
    Gallery mWeightGallery;

    /** The numbers from min to max, the selected one highlighted. */
    static class ValueAdapter extends BaseAdapter {
        private final int min;
        private final int max;
        private int selectedPosition;

        ValueAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int position) {
            return min + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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
        G7Anno.adaptProcessor(getClass()).bind(this, view);
        ValueAdapter heights = new ValueAdapter(MIN_HEIGHT, MAX_HEIGHT);
        ValueAdapter weights = new ValueAdapter(MIN_WEIGHT, MAX_WEIGHT);
        mHeightGallery.setAdapter(heights);
        mWeightGallery.setAdapter(weights);
        mHeightGallery.setOnItemSelectedListener(new PedometerUserInfoDialog$1(this, heights));
        mWeightGallery.setOnItemSelectedListener(new PedometerUserInfoDialog$2(this, weights));
        boolean male = UserInfoManager.getGender() == UserInfoManager.GENDER_MALE;
        (male ? mMaleButton : mFemaleButton).setChecked(true);
        mHeightGallery.setSelection(UserInfoManager.hasUserInfo() ? UserInfoManager.getHeight() - MIN_HEIGHT
                : (male ? DEFAULT_MALE_HEIGHT : DEFAULT_FEMALE_HEIGHT) - MIN_HEIGHT);
        mWeightGallery.setSelection(UserInfoManager.hasUserInfo() ? (int) UserInfoManager.getWeight() - MIN_WEIGHT
                : (male ? DEFAULT_MALE_WEIGHT : DEFAULT_FEMALE_WEIGHT) - MIN_WEIGHT);
        mGenderGroup.setOnCheckedChangeListener(new PedometerUserInfoDialog$3(this));
        return view;
    }

    void onSubmitCondition(View view) {
        int gender = mMaleButton.isChecked() ? UserInfoManager.GENDER_MALE : UserInfoManager.GENDER_FEMALE;
        UserInfoManager.saveUserInfo(gender, UserInfoManager.getAge(), MIN_WEIGHT + mWeightGallery.getSelectedItemPosition(),
                MIN_HEIGHT + mHeightGallery.getSelectedItemPosition(), UserInfoManager.getStepsTarget());
        BroadcastManager.getInstance().sendBroadcast(new Intent(StepCounterManager.ACTION_STEPS_CHANGED));
        dismiss();
    }
}
