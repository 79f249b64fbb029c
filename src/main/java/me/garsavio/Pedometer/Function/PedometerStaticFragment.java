package me.garsavio.Pedometer.Function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.Pedometer.Base.PFragment;
import me.garsavio.Pedometer.Function.Dialog.PedometerUserInfoDialog;
import me.garsavio.Pedometer.Manager.PedometerDailyData;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.Pedometer.Manager.UserInfoManager;
import me.garsavio.Pedometer.Widget.CYLineChartView;
import me.garsavio.Pedometer.Widget.CYNumberSwitcher;
import me.garsavio.Pedometer.Widget.PedometerArcView;
import me.garsavio.cypedometer.R;

/**
 * One day of the counter (argument "date"): its steps, the progress toward the step target, the
 * distance and calories, and the steps through the day's hours. Without a profile the calories
 * give way to a link to the quick profile.
 */
public class PedometerStaticFragment extends PFragment {
    private CYNumberSwitcher mSteps;
    private PedometerArcView mArc;
    private TextView mDistance;
    private TextView mCalorie;
    private TextView mSetProfile;
    private CYLineChartView mChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedometer_static, container, false);
        ((TextView) view.findViewById(R.id.pedometer_static_tv_date)).setText(getArguments().getString("date"));
        mSteps = (CYNumberSwitcher) view.findViewById(R.id.pedometer_static_ns_steps);
        mArc = (PedometerArcView) view.findViewById(R.id.pedometer_static_arc);
        mDistance = (TextView) view.findViewById(R.id.pedometer_static_tv_distance);
        mCalorie = (TextView) view.findViewById(R.id.pedometer_static_tv_calorie);
        mSetProfile = (TextView) view.findViewById(R.id.pedometer_static_tv_set_profile);
        mChart = (CYLineChartView) view.findViewById(R.id.pedometer_static_chart);
        mSetProfile.setOnClickListener(v -> new PedometerUserInfoDialog().show(getFragmentManager(), "user_info"));
        refresh();
        return view;
    }

    /** Shows the day as it is stored now: today's as the counting path last wrote it. */
    public void refresh() {
        if (mSteps == null || !isAdded()) {
            return;
        }
        PedometerDailyData data = PedometerFileManager.getInstance().readDailyData(getArguments().getString("date"));
        int steps = data.getLastValue();
        // the number stays for the switcher's animation; the text shown is set in place
        mSteps.setNumber(steps);
        mSteps.setCurrentText(String.valueOf(steps));
        mArc.setTargetProgress(steps * 72 / UserInfoManager.getStepsTarget());
        mArc.finish();
        mDistance.setText(getString(R.string.pedometer_distance, UserInfoManager.calculateDistance(steps)));
        mCalorie.setText(getString(R.string.pedometer_calorie, UserInfoManager.calculateCalories(steps)));
        boolean hideCalorie = getArguments().getBoolean(PedometerPagerAdapter.ARG_ADAPTER_HIDE_CALORIE);
        mCalorie.setVisibility(!hideCalorie && UserInfoManager.hasUserInfo() ? View.VISIBLE : View.GONE);
        mSetProfile.setVisibility(!hideCalorie && !UserInfoManager.hasUserInfo() ? View.VISIBLE : View.GONE);
        ArrayList<CYLineChartView.Point> hours = new ArrayList<>();
        for (int hour = 0; hour < data.values.size(); hour++) {
            hours.add(new CYLineChartView.Point(hour, data.values.get(hour)));
        }
        mChart.setPoints(hours);
    }
}
