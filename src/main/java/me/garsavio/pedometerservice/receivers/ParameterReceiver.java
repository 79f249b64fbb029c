/*
 * Applies values pushed in by broadcast to the shared StepDataManager singleton and to
 * ConfigConst, choosing what to do by the intent action. The offset action first makes sure
 * PedometerCounterService is running. It then raises the stored step total to the given value,
 * using the step-counter path or the accelerometer path according to
 * StepUtils.isStepCounterAvailable. The motion-time action follows the same raise-only rule for
 * the matching motion time, and the parameters action writes three boolean switches. The offset
 * and motion-time actions end with sendAllResults, so listeners see the current values.
 */
package me.garsavio.pedometerservice.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import me.garsavio.pedometerservice.ConfigConst;
import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.database.CYAccelerateRecordDB;
import me.garsavio.pedometerservice.managers.StepDataManager;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

public class ParameterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            logCallSite();
            String action = intent.getAction();

            if (action.equals("me.garsavio.pedometer.set_offset_data_filter")) {
                // The service is started only when StepUtils finds no instance under this app's
                // uid, so a repeated broadcast does not start it a second time.
                if (!StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
                    context.startService(new Intent(context, PedometerCounterService.class));
                }

                StepDataManager stepDataManager = StepDataManager.getInstance(context);
                boolean isAvailable = StepUtils.isStepCounterAvailable(context);
                // A missing extra yields -1, which fails the offsetData >= 0 tests below, so only
                // sendAllResults runs.
                int offsetData = intent.getIntExtra("me.garsavio.pedometer.scs_offset_data_extra", -1);

                if (isAvailable) {
                    // The step-counter path adds only the difference, treating the extra as a new
                    // total: a stored 1200 and an offset of 1500 give gap 300 and addStep(300),
                    // while an offset of 1000 gives gap -200 and nothing changes, so the total
                    // never goes down here.
                    int gap = offsetData - stepDataManager.getCurrentStep();
                    if (offsetData >= 0 && gap > 0) {
                        logCallSite();
                        stepDataManager.addStep(gap);
                    }
                } else {
                    // The accelerometer path stores the absolute value instead of adding a gap,
                    // recording it with the current time in CYAccelerateRecordDB first; because
                    // the test is >=, an offset equal to the stored count is written again.
                    if (offsetData >= 0 && offsetData >= stepDataManager.getAccelerateStep()) {
                        logCallSite();
                        CYAccelerateRecordDB.saveCurrentStep(new Date(), offsetData);
                        stepDataManager.setAccelerateStep(offsetData);
                    }
                }
                // Runs whether or not a count changed, so every offset broadcast republishes the
                // current results.
                stepDataManager.sendAllResults();

            } else if (action.equals("me.garsavio.pedometer.set_motion_time_filter")) {
                applyMotionTime(context, intent);
            } else if (action.equals("me.garsavio.pedometer.algorithm_set_parameters_filter")) {
                // Each switch defaults to false when its extra is absent, so a parameters
                // broadcast that leaves one out turns that switch off rather than keeping its old
                // value.
                boolean wakeLockEnabled = intent.getBooleanExtra("me.garsavio.pedometer.switch_wake_lock_extra", false);
                logCallSite();
                ConfigConst.setWakeLockEnabled(context, wakeLockEnabled);

                boolean showNotificationEnabled = intent.getBooleanExtra(
                        "me.garsavio.pedometer.switch_show_notification_extra", false);
                logCallSite();
                ConfigConst.setShowNotificationEnabled(context, showNotificationEnabled);

                boolean showLogEnabled = intent.getBooleanExtra("me.garsavio.pedometer.switch_show_logs_extra", false);
                logCallSite();
                // The show-logs switch goes to ConfigConst.setRunning, the same flag
                // LogUtils.setEnabled writes.
                ConfigConst.setRunning(showLogEnabled);
            }
        }
    }

    private static void ensureServiceRunning(Context context) {
        if (!StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
            context.startService(new Intent(context, PedometerCounterService.class));
        }
    }

    private static void applyOffsetData(Context context, Intent intent) {
        StepDataManager stepDataManager = StepDataManager.getInstance(context);
        boolean isAvailable = StepUtils.isStepCounterAvailable(context);
        int offsetData = intent.getIntExtra("me.garsavio.pedometer.scs_offset_data_extra", -1);

        if (isAvailable) {
            int gap = offsetData - stepDataManager.getCurrentStep();
            if (offsetData >= 0 && gap > 0) {
                logCallSite();
                stepDataManager.addStep(gap);
            }
        } else {
            if (offsetData >= 0 && offsetData >= stepDataManager.getAccelerateStep()) {
                logCallSite();
                CYAccelerateRecordDB.saveCurrentStep(new Date(), offsetData);
                stepDataManager.setAccelerateStep(offsetData);
            }
        }
        stepDataManager.sendAllResults();
    }

    private static void applyMotionTime(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        boolean isAvailable = StepUtils.isStepCounterAvailable(context);
        StepDataManager stepDataManager = StepDataManager.getInstance(context);
        // -1 when the extra is missing, which fails the motionTime >= 0 tests.
        long motionTime = intent.getLongExtra("me.garsavio.pedometer.scs_motion_time_extra", -1);
        long motionTimeGap;

        if (isAvailable) {
            // Unlike the step offset, a larger motion time replaces the stored one instead of
            // being added: a stored 60000 and an incoming 90000 give gap 30000, so the value
            // becomes 90000; a smaller or equal value is ignored.
            motionTimeGap = motionTime - stepDataManager.getMotionTime();
            if (motionTime >= 0 && motionTimeGap > 0) {
                logCallSite();
                stepDataManager.setMotionTime(motionTime);
            }
        } else {
            motionTimeGap = motionTime - stepDataManager.getAccelerateMotionTime();
            if (motionTime >= 0 && motionTimeGap > 0) {
                logCallSite();
                stepDataManager.setAccelerateMotionTime(motionTime);
            }
        }
        stepDataManager.sendAllResults();
    }

    private static void logCallSite() {
        LogUtils.log();
    }
}
