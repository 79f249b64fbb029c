package me.garsavio.Pedometer.LocalPush;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import me.garsavio.G7Annotation.Service.SV;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

/**
 * Runs the push of each of StepCounterLocalPushService's daily alarms, if its switch is on. The
 * fired alarm's PendingIntent is then cancelled, so that the restarted service sets the next
 * day's alarm instead of finding this one still in place.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final List<String> ACTIONS = Arrays.asList(StepCounterLocalPushService.localPushAction,
            StepCounterLocalPushService.competitionAction, StepCounterLocalPushService.competitionAfternoonAction,
            StepCounterLocalPushService.competitionEveningAction);
    /** The services' request codes, in the order of ACTIONS. */
    private static final int[] REQUEST_CODES = {130422097, 130422100, 130422101, 130422103};

    @Override
    public void onReceive(Context context, Intent intent) {
        int kind = ACTIONS.indexOf(intent.getAction());
        if (kind < 0) {
            return;
        }
        boolean on = PreferenceUtils.get(context, kind == 0 ? "pedometer_notify" : "competition_notify", true);
        if (on && kind == 0) {
            StepCounterLocalPushService.showDailyStepPush(context);
        } else if (on && kind == 1) {
            StepCounterLocalPushService.showCompetitionResultPush(context);
        } else if (on && kind == 2) {
            StepCounterLocalPushService.checkAfternoonCompetition(context);
        } else if (on) {
            StepCounterLocalPushService.checkEveningCompetition(context);
        }
        PendingIntent fired = PendingIntent.getBroadcast(context, REQUEST_CODES[kind],
                new Intent(context, AlarmReceiver.class).setAction(intent.getAction()), PendingIntent.FLAG_NO_CREATE);
        if (fired != null) {
            fired.cancel();
        }
        SV.startService(context, "step_counter_local");
    }
}
