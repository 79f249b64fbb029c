/*
 * Runs as an unbound, sticky Android service that counts steps from the hardware step counter, the
 * accelerometer or both, and feeds each reading into the shared step data manager. onCreate
 * restores the manager, builds the controllers chosen by ConfigConst.ALGORITHM, registers a
 * receiver for screen and timer broadcasts and schedules two alarms. The receiver then drives the
 * sensors: they start when the screen goes off and stop when it comes on, and without a hardware
 * step counter a partial wake lock may cover the screen-off period. On emulators the lifecycle
 * methods return early and set nothing up.
 */
package me.garsavio.pedometerservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.pedometerservice.algorithms.StepController;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.AccelerateSensorCallback;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.AccelerateSensorController;
import me.garsavio.pedometerservice.algorithms.acceleratesensor.ScreenOffRateChecker;
import me.garsavio.pedometerservice.algorithms.stepsensor.StepCounterSensorCallback;
import me.garsavio.pedometerservice.algorithms.stepsensor.StepCounterSensorController;
import me.garsavio.pedometerservice.managers.StepDataManager;
import me.garsavio.pedometerservice.receivers.TimerReceiver;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

public class PedometerCounterService extends Service {
    StepDataManager stepDataManager;

    /**
     * Static, so the lock taken at screen-off is the one released at screen-on or in onDestroy;
     * each screen-off acquisition replaces the previous reference.
     */
    static private PowerManager.WakeLock wakeLock;

    private StepCounterSensorController stepCounterSensorController;
    private AccelerateSensorController accelerateSensorController;

    /**
     * Created only by initAccelerateSensor; while it is null the rate callbacks are skipped and
     * isRateValid returns true.
     */
    private ScreenOffRateChecker screenOffRateChecker;

    /**
     * Starts as true and is updated after each screen broadcast; the timer action reads it to
     * decide whether sensors should run.
     */
    private boolean screenOn = true;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The timer broadcast reconciles sensors with the last known screen state: screen on
            // means sensors stopped, screen off means started.
            if (intent.getAction().equals("me.garsavio.pedometer.time_change_filter")) {
                logCall();
                if (screenOn) {
                    stopSensors();
                } else {
                    startSensors();
                }
            } else {
                logCall();
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    logCall();
                    handleScreenOn(context);
                    screenOn = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    logCall();
                    handleScreenOff(context);
                    screenOn = false;
                }
                // After either screen event the manager checks for a day change and then
                // republishes all results.
                if (stepDataManager != null) {
                    stepDataManager.onDateChanged();
                    stepDataManager.sendAllResults();
                }
            }
        }
    };

    /**
     * Step counter callbacks: the absolute sensor value is stored as the true step count, and each
     * delta is passed on separately.
     */
    private final StepCounterSensorCallback stepCallback = new StepCounterSensorCallback() {
        @Override
        public void onStepValueChanged(int value) {
            if (stepDataManager != null) {
                stepDataManager.setTrueStep(value);
            }
        }

        @Override
        public void onStepDelta(int delta) {
            if (stepDataManager != null) {
                stepDataManager.onStepSensorChanged(delta);
            }
        }
    };

    /**
     * Accelerometer callbacks: each detected step is recorded one at a time, and the measured
     * interval is handed to the manager as its rate.
     */
    private final AccelerateSensorCallback accelerateCallback = new AccelerateSensorCallback() {
        @Override
        public void onStep() {
            if (stepDataManager != null) {
                stepDataManager.recordAccelerateStep();
            }
        }

        @Override
        public void onIntervalChanged(long interval) {
            if (stepDataManager != null) {
                stepDataManager.setAccelerateRate(interval);
            }
        }
    };

    /**
     * Stops the sensors for the screen-on period; on a device without a hardware step counter and
     * with the wake-lock switch on, it also releases the lock taken at screen-off. A release
     * exception is only printed, so it does not break screen-on handling.
     */
    private void handleScreenOn(Context context) {
        if (context == null) {
            return;
        }
        stopSensors();
        if (!StepUtils.isStepCounterAvailable(context)) {
            if (ConfigConst.isWakeLockEnabled(context) && wakeLock != null) {
                logCall();

                try {
                    wakeLock.release();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts the sensors for the screen-off period; a partial wake lock keeps the CPU running only
     * when there is no hardware step counter, the wake-lock switch is on and none of the listed
     * apps is running.
     */
    private void handleScreenOff(Context context) {
        if (context == null) {
            return;
        }
        startSensors();
        new StringBuilder("是否含有计步传感器: ")
                .append(StepUtils.isStepCounterAvailable(context) ? "YES" : "NO")
                .append(", 是否设置唤醒锁: ")
                .append(ConfigConst.isWakeLockEnabled(context) ? "YES" : "NO");
        logCall();
        if (!StepUtils.isStepCounterAvailable(context)) {
            if (ConfigConst.isWakeLockEnabled(context) && !hasCompetitorApp(context)) {
                logCall();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                if (pm != null) {
                    try {
                        // A new lock tagged with the class's simple name is created on each
                        // screen-off; acquire() without a timeout holds it until a release.
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                                PedometerCounterService.class.getSimpleName());
                        wakeLock.acquire();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True when no rate checker exists, otherwise only for a rate from 1 to 62 inclusive; for
     * example 62 passes while 0 or 63 fail.
     */
    private boolean isRateValid() {
        if (screenOffRateChecker != null) {
            long rate = screenOffRateChecker.getRate();
            return rate > 0 && rate <= 62;
        } else {
            return true;
        }
    }

    /**
     * 查找是否有竞争APP正在运行
     *
     * @param context 上下文
     * @return 是否命中
     */
    private static boolean hasCompetitorApp(Context context) {
        // Walks a fixed list of four package names in order and stops at the first that is both
        // installed and has a running process; with no match the result stays false.
        boolean isTaskRunning = false;
        List<String> applist = new ArrayList<>();
        applist.add("com.yuedong.sport");
        applist.add("cn.ledongli.ldl");
        applist.add("com.codoon.gps");
        applist.add("com.pingan.papd");
        for (int i = 0; i < applist.size(); i++) {
            isTaskRunning = StepUtils.isPackageInstalled(applist.get(i), context)
                    && StepUtils.isProcessRunning(applist.get(i), context);
            if (isTaskRunning) {
                logCall();
                break;
            }
        }
        return isTaskRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logCall();
        if (StepUtils.isEmulator()) {
            return;
        }
        // Fetches the shared manager, restores its saved state, then starts it, the same sequence
        // initDataManager uses.
        stepDataManager = StepDataManager.getInstance(getApplicationContext());
        stepDataManager.restoreState();
        stepDataManager.start();
        // initStepSensor returns without effect when no hardware step counter exists, so in AUTO
        // such a device ends up with only the accelerometer controller.
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (StepUtils.isStepCounterAvailable(getApplicationContext())) {
                    initStepSensor();
                } else {
                    initAccelerateSensor();
                }
                initStepSensor();
                break;
            case SCS:
                initStepSensor();
                break;
            case AS:
                initAccelerateSensor();
                break;
            default:
                initStepSensor();
                initAccelerateSensor();
                break;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("me.garsavio.pedometer.time_change_filter");
        // The receiver is registered here and unregistered in onDestroy; the custom timer action
        // shares the filter with the two screen actions.
        registerReceiver(screenReceiver, filter);
        // Both alarms are scheduled on every creation, including a sticky restart after the
        // process was killed.
        TimerReceiver.scheduleMidnightAlarm(getApplicationContext());

        TimerReceiver.scheduleAliveAlarm(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logCall();
        if (StepUtils.isEmulator()) {
            return START_STICKY;
        }
        // 如果service进程被杀，操作系统尝试重启service

        if (stepDataManager != null) {
            // Each start request, including repeated startService calls, republishes all current
            // results.
            stepDataManager.sendAllResults();
        }
        // Only obtains the step controller's singleton; the returned instance is not kept.
        StepController.getInstance();
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        logCall();
        // Returning null means clients can start this service but not bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        logCall();
        if (StepUtils.isEmulator()) {
            super.onDestroy();
            return;
        }
        if (stepDataManager != null) {
            // Lets the manager handle a day change before receivers and sensors are torn down.
            stepDataManager.onDateChanged();
        }
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stepCounterSensorController != null) {
            stepCounterSensorController.stop();
            stepCounterSensorController = null;
        }
        if (accelerateSensorController != null) {
            accelerateSensorController.stop();
            accelerateSensorController = null;
        }
        // Releases only a lock that is still held, so a lock already freed at screen-on is not
        // released again.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * Picks sensors by the same ALGORITHM rules as onCreate; a controller that was never created
     * is skipped by the helpers' null checks.
     */
    private void startSensors() {
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (StepUtils.isStepCounterAvailable(getApplicationContext())) {
                    startStepSensor();
                } else {
                    startAccelerateSensor();
                }
                break;
            case SCS:
                startStepSensor();
                break;
            case AS:
                startAccelerateSensor();
                break;
            default:
                startStepSensor();
                startAccelerateSensor();
                break;
        }
    }

    private void startStepSensor() {
        if (stepCounterSensorController != null) {
            // Passes 1 here and 0 in stopStepSensor, the only difference between starting and
            // stopping this sensor.
            stepCounterSensorController.registerSensor(1);
        }
    }

    private void startAccelerateSensor() {
        if (accelerateSensorController != null) {
            // Both start and stop refresh the accelerometer rate; what differs is starting or
            // stopping the rate checker, whose results reach the manager as the screen-off rate.
            accelerateSensorController.refreshRate();
        }
        if (screenOffRateChecker != null) {
            screenOffRateChecker.start(new ScreenOffRateChecker.SensorRateCallback() {
                @Override
                public void onRateComputed(long rateInMs) {
                    if (stepDataManager != null) {
                        stepDataManager.setScreenOffRate(rateInMs);
                    }
                }
            });
        }
    }

    /**
     * Mirrors startSensors, so each configuration stops the same sensors it started.
     */
    private void stopSensors() {
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (StepUtils.isStepCounterAvailable(getApplicationContext())) {
                    stopStepSensor();
                } else {
                    stopAccelerateSensor();
                }
                break;
            case SCS:
                stopStepSensor();
                break;
            case AS:
                stopAccelerateSensor();
                break;
            default:
                stopStepSensor();
                stopAccelerateSensor();
                break;
        }
    }

    private void stopStepSensor() {
        if (stepCounterSensorController != null) {
            stepCounterSensorController.registerSensor(0);
        }
    }

    private void stopAccelerateSensor() {
        if (accelerateSensorController != null) {
            accelerateSensorController.refreshRate();
        }
        if (screenOffRateChecker != null) {
            screenOffRateChecker.stop();
        }
    }

    /**
     * Static and usable without a running service; Sugar ORM receives the application context
     * derived from the argument, and releaseDatabase terminates it.
     */
    public static void initDatabase(Context context) {
        SugarContext.init(context.getApplicationContext());
    }

    public static void releaseDatabase() {
        SugarContext.terminate();
    }

    private void initDataManager() {
        stepDataManager = StepDataManager.getInstance(getApplicationContext());
        stepDataManager.restoreState();
        stepDataManager.start();
    }

    /**
     * Repeats the controller selection done inline in onCreate, using one cached application
     * context.
     */
    private void initControllers() {
        Context context = getApplicationContext();
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (StepUtils.isStepCounterAvailable(context)) {
                    initStepSensor();
                } else {
                    initAccelerateSensor();
                }
                initStepSensor();
                break;
            case SCS:
                initStepSensor();
                break;
            case AS:
                initAccelerateSensor();
                break;
            default:
                initStepSensor();
                initAccelerateSensor();
                break;
        }
    }

    /**
     * The controller is created only when the hardware sensor exists; otherwise the field stays
     * null and every step-sensor start or stop does nothing.
     */
    private void initStepSensor() {
        if (StepUtils.isStepCounterAvailable(getApplicationContext())) {
            stepCounterSensorController = StepCounterSensorController.getInstance(getApplicationContext());
            stepCounterSensorController.start(stepCallback);
        }
    }

    /**
     * Builds the accelerometer controller and a fresh rate checker each call; the checker does not
     * run until startAccelerateSensor starts it.
     */
    private void initAccelerateSensor() {
        accelerateSensorController = AccelerateSensorController.getInstance(getApplicationContext());
        accelerateSensorController.start(accelerateCallback);
        screenOffRateChecker = new ScreenOffRateChecker(getApplicationContext());
    }

    /**
     * Same rate-checker start and stop as the accelerometer helpers, without refreshing the
     * controller's rate.
     */
    private void startRateChecker() {
        if (screenOffRateChecker != null) {
            screenOffRateChecker.start(new ScreenOffRateChecker.SensorRateCallback() {
                @Override
                public void onRateComputed(long rateInMs) {
                    if (stepDataManager != null) {
                        stepDataManager.setScreenOffRate(rateInMs);
                    }
                }
            });
        }
    }

    private void stopRateChecker() {
        if (screenOffRateChecker != null) {
            screenOffRateChecker.stop();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("me.garsavio.pedometer.time_change_filter");
        registerReceiver(screenReceiver, filter);
    }

    private static void logCall() {
        LogUtils.log();
    }
}
