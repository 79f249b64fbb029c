/*
 * Starts PedometerCounterService whenever a broadcast arrives, unless StepUtils finds the service
 * already running under this app's uid. The null-intent check guards only the logging call, so the
 * running check and the start still happen for a null intent, with LogSaver's singleton obtained
 * first.
 */
package me.garsavio.pedometerservice.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.pedometerservice.managers.LogSaver;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

public class SystemReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtils.log();
        }

        // 如果服务已运行，则不再次启动
        if (StepUtils.isServiceRunning(context, PedometerCounterService.class)) {
            return;
        }

        LogSaver.getInstance();

        // 启动服务
        context.startService(new Intent(context, PedometerCounterService.class));
    }

    private static void logCallSite() {
        LogUtils.log();
    }
}
