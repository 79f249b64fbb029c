/*
 * Keeps the day's step count and motion time from two sources, the hardware step counter and steps
 * detected from the accelerometer, stores them per date through CYStepSensorRecordDB and
 * CYAccelerateRecordDB, and publishes them as package-scoped broadcasts and ongoing notifications.
 * ConfigConst.ALGORITHM picks the source: AUTO uses the step counter when StepUtils reports one
 * and the accelerometer otherwise, SCS and AS force one, and any other value runs both. Callers
 * get the single instance, call start for notifications and restoreState to reload today's values,
 * then feed counter increments to onStepSensorChanged, which reads the raw value last given to
 * setTrueStep, or call recordAccelerateStep per detected step. A date string kept in default
 * SharedPreferences detects a new day and reloads state before more steps count.
 */
package me.garsavio.pedometerservice.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import me.garsavio.pedometerservice.ConfigConst;
import me.garsavio.pedometerservice.R;
import me.garsavio.pedometerservice.database.CYAccelerateRecordDB;
import me.garsavio.pedometerservice.database.CYStepSensorRecordDB;
import me.garsavio.pedometerservice.utils.LogUtils;
import me.garsavio.pedometerservice.utils.StepUtils;

/**
 * 步数数据管理: 计步传感器与加速度传感器的步数, 运动时间和通知
 */
public class StepDataManager {

    //保存步数时间间隔
    private static final int SAVE_INTERVAL_MS = 2 * 60 * 1000;
    //保存运动时间的阈值
    private static final int MOTION_GAP_MS = 1 * 30 * 1000;
    //重置偏移量的阈值
    private static final int MAX_STEP_JUMP = 100;

    //是否可打印日志
    private static final boolean DEBUG_ENABLED = false;

    private static StepDataManager stepDataManager = null;

    /**
     * Application context, so the long-lived instance holds no activity.
     */
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Construction time, reported in accelerometer broadcasts as start time and used for the alive
     * duration.
     */
    private final long startTime;

    private NotificationManager nm;
    private Notification.Builder nb;
    private Notification.Builder nb1;
    //上次保存步数记录的时间
    private long lastRecordTime;

    /**
     * currentStep is the day's count; trueStep the raw counter value; midnightStep the counter
     * value taken as the day's start; offsetStep is added to trueStep minus midnightStep, and
     * after reconciliation currentStep equals that sum.
     */
    private int currentStep = 0,
            midnightStep = 0,
            offsetStep,
            trueStep = 0;

    /**
     * Lets the offset be derived from stored data at most once per instance, even if midnight is
     * re-based several times.
     */
    private boolean offsetSaved;
    private long motionTime = 0,
            lastMotionTimestamp = 0;


    /**
     * Increments added by addPendingSteps since its last save; reset once they reach 10.
     */
    private int pendingSteps;

    private final boolean useStepSensor;

    //计步传感器和加速度传感器各弹出一个个性化的Notification
    private static final int sensorNotificationId = NotificationID.nextId();
    /**
     * Static fields initialise in order, so the counter gets id 1 and the accelerometer id 2, and
     * the two ongoing notifications never replace each other.
     */
    private static final int accelerateNotificationId = NotificationID.nextId();


    private StepDataManager(Context aContect) {
        this.context = aContect.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.useStepSensor = StepUtils.isStepCounterAvailable(aContect);
        this.startTime = System.currentTimeMillis();
        LogSaver instance = LogSaver.getInstance();
    }

    /**
     * The first call's context fixes the instance; contexts passed later are ignored.
     */
    public static StepDataManager getInstance(Context aContext) {
        if (null == StepDataManager.stepDataManager) {
            StepDataManager.stepDataManager = new StepDataManager(aContext);
        }
        return StepDataManager.stepDataManager;
    }

    /**
     * The manager is fetched only when notifications are enabled; otherwise nm stays null and
     * later notification updates are skipped.
     */
    public final void start() {
        if (ConfigConst.isShowNotificationEnabled(context)) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            switch (ConfigConst.ALGORITHM) {
                case AUTO:
                    if (useStepSensor) {
                        createSensorNotification();
                    } else {
                        createAccelerateNotification();
                    }
                    break;
                case SCS:
                    createSensorNotification();
                    break;
                case AS:
                    createAccelerateNotification();
                    break;
                default:
                    createSensorNotification();
                    createAccelerateNotification();
            }
        }
    }

    /**
     * Negative readings are ignored, keeping the last valid raw value for reconciliation.
     */
    public final void setTrueStep(int value) {
        if (value >= 0) {
            trueStep = value;
        }
    }

    private void setCurrentStep(int value) {
        currentStep = value;
    }

    /*******************************************************************************************************/
    //加速度传感器步数

    private int accelerateStep = 0;

    //加速传感器频率
    private long accelerateRate = 0;

    //息屏频率
    private long screenOffRate = -1;

    private long accelerateMotionTime = 0,
            lastAccelerateTimestamp = 0;

    /**
     * Each call counts one step, adds the time since the previous step when that gap is at most 30
     * seconds, then saves and broadcasts. Example: steps 4 s apart add 4000 ms; a step after a 45
     * s pause adds nothing but restarts the gap.
     */
    public final void recordAccelerateStep() {

        accelerateStep += 1;
        if (lastAccelerateTimestamp != 0) {
            long gap = System.currentTimeMillis() - lastAccelerateTimestamp;
            if (gap <= MOTION_GAP_MS) {
                accelerateMotionTime = gap + accelerateMotionTime;
            }
        }
        lastAccelerateTimestamp = System.currentTimeMillis();

        Date date = new Date();
        CYAccelerateRecordDB.saveCurrentStep(date, accelerateStep);
        CYAccelerateRecordDB.saveMotionTime(date, accelerateMotionTime);
        sendAccelerateResult();
    }

    /**
     * 累计加速度传感器的运动时间
     */
    private void updateMotionFromSensor() {

        // The first call only starts the clock; later calls add gaps up to 30 seconds and always
        // restart it.
        if (lastAccelerateTimestamp == 0) {
            lastAccelerateTimestamp = System.currentTimeMillis();
        } else {
            long gap = System.currentTimeMillis() - lastAccelerateTimestamp;
            if (gap <= MOTION_GAP_MS) {
                accelerateMotionTime = gap + accelerateMotionTime;
            }
            lastAccelerateTimestamp = System.currentTimeMillis();
        }
    }


    public final void setAccelerateRate(long rate) {
        accelerateRate = rate;
        sendAccelerateResult();
    }

    /**
     * Falls back to today's stored value while the in-memory count is zero, as before restoreState
     * runs.
     */
    public final int getAccelerateStep() {
        if (accelerateStep != 0) {
            return accelerateStep;
        } else {
            return CYAccelerateRecordDB.getCurrentStep(new Date());
        }
    }

    /**
     * Changes memory only; storage catches up at the next save.
     */
    public final void setAccelerateStep(int value) {
        if (value >= 0) {
            accelerateStep = value;
        }
    }

    public final long getAccelerateMotionTime() {
        if (accelerateMotionTime != 0) {
            return accelerateMotionTime;
        } else {
            return CYAccelerateRecordDB.getMotionTime(new Date());
        }
    }

    /**
     * Unlike setAccelerateStep, this saves at once and accepts any value.
     */
    public final void setAccelerateMotionTime(long time) {
        accelerateMotionTime = time;
        CYAccelerateRecordDB.saveMotionTime(new Date(), accelerateMotionTime);
    }

    public final void setScreenOffRate(long rate) {
        screenOffRate = rate;
    }

    /**************************************************************************************************/
    //计步传感器步数

    private long lastCheckTime;

    /**
     * Handles one counter increment. On a new day the state is reloaded, time-change and result
     * broadcasts go out and this increment is not counted. Otherwise it must pass a plausibility
     * check, is added and reconciled against the raw counter, motion time is updated, and values
     * are saved and broadcast.
     */
    public final void onStepSensorChanged(int step) {
        boolean error = true;
        boolean call = false;
        final int CHANGE_DAY = 0x01;
        final int SENSOR_VALIDATE = 0x02;
        final int NORMAL = 0x04;

        int validateAction = NORMAL;

        try {
            if (!prefs.contains("me.garsavio.pedometer.prefs_consts.current_date_prefs")) {
                prefs.edit().putString("me.garsavio.pedometer.prefs_consts.current_date_prefs", StepUtils.formatDate(new Date())).apply();
            } else {
                String tempDate = prefs.getString("me.garsavio.pedometer.prefs_consts.current_date_prefs", "");
                if (!tempDate.equals(StepUtils.formatDate(new Date()))) {
                    onDateChanged();
                    prefs.edit().putString("me.garsavio.pedometer.prefs_consts.current_date_prefs", StepUtils.formatDate(new Date())).apply();
                    validateAction = CHANGE_DAY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the key makes the next call store today's date afresh instead of failing on
            // the same value.
            prefs.edit().remove("me.garsavio.pedometer.prefs_consts.current_date_prefs").apply();
        }

        switch (validateAction) {
            case CHANGE_DAY:
                sendTimeChange();
                sendStepSensorResult();
                // Clearing error skips counting, so an increment arriving with the date change is
                // not added to the new day.
                error = false;
                break;
            case SENSOR_VALIDATE:
            default:
                break;
        }

        // 日期未变化时才校验并累计本次步数
        if (error == true) {
            // Increments above 10000 are rejected; the first check and increments of 1 to 9 pass;
            // others must stay below one step per 250 ms elapsed since the last check.
            if (step > 10000) {
                call = false;
            } else {
                if (lastCheckTime <= 0) {
                    lastCheckTime = System.currentTimeMillis();
                    call = true;
                } else {
                    if (step < 10 && step > 0) {
                        lastCheckTime = System.currentTimeMillis();
                        call = true;
                    } else {
                        long diff = System.currentTimeMillis() - lastCheckTime;
                        long threhold = 0;
                        // A zero or negative elapsed time, as when the clock moves back, is
                        // accepted and restarts the window.
                        if (diff <= 0) {
                            call = true;
                            lastCheckTime = System.currentTimeMillis();
                        } else {
                            // Example: 5000 ms elapsed gives 20, so 15 passes and 25 is rejected;
                            // the check time resets either way, so a rejected burst does not widen
                            // the next window.
                            threhold = diff / 250;
                            lastCheckTime = System.currentTimeMillis();

                            if (threhold > step) {
                                call = true;
                            }
                        }
                    }
                }
            }

            // The increment is added first; reconciliation below may raise the count further or
            // absorb the difference into offsetStep.
            if (call) {
                currentStep += step;
                if (midnightStep == 0) {
                    // With no midnight in memory, today's stored one is used; if none is stored
                    // either, the current raw value becomes the day's start.
                    midnightStep = CYStepSensorRecordDB.getMidnightStep(new Date());
                    //尚未保存午夜值
                    if (midnightStep == 0) {
                        midnightStep = trueStep;
                        CYStepSensorRecordDB.saveMidnightStep(new Date(), midnightStep);
                        // A raw value below 50 sets the offset to today's stored count plus that
                        // raw value, e.g. stored 3000 and raw 20 give 3020.
                        if (trueStep < 50) {
                            if (!offsetSaved) {
                                offsetStep = CYStepSensorRecordDB.getCurrentStep(new Date()) + trueStep;
                                CYStepSensorRecordDB.saveOffsetStep(new Date(), offsetStep);
                                offsetSaved = true;
                            }
                        }
                    }
                }

                int threhold = 0;

                showLogs("午夜值: " + StepDataManager.this.midnightStep + ", 偏移量: " + StepDataManager.this.offsetStep);


                if (StepDataManager.this.midnightStep != 0) {
                    // A midnight more than 100 above the raw value means the counter went
                    // backwards, so the day is re-based on the current raw value.
                    if (StepDataManager.this.midnightStep - trueStep > 100) {
                        StepDataManager.this.midnightStep = trueStep;
                        CYStepSensorRecordDB.saveMidnightStep(new Date(), StepDataManager.this.midnightStep);
                        if (!StepDataManager.this.offsetSaved) {
                            StepDataManager.this.offsetStep = CYStepSensorRecordDB.getCurrentStep(new Date()) + trueStep;
                            CYStepSensorRecordDB.saveOffsetStep(new Date(), StepDataManager.this.offsetStep);
                            StepDataManager.this.offsetSaved = true;
                        }
                    }

                    // threhold is the counter's progress since the day's start; a raw value at or
                    // below midnight re-bases midnight and counts zero.
                    if (trueStep > StepDataManager.this.midnightStep) {
                        threhold = trueStep - StepDataManager.this.midnightStep;
                    } else {
                        StepDataManager.this.midnightStep = trueStep;
                        threhold = 0;
                    }
                    showLogs("校验步数: " + threhold
                            + ", 偏移步数: " + StepDataManager.this.offsetStep
                            + ", 当前步数: " + StepDataManager.this.currentStep);
                    // Keeps currentStep equal to threhold plus offsetStep without lowering it.
                    // Example: midnight 1000, raw 1300, offset 0 give 300; a count of 250 becomes
                    // 300, while 350 stays and the offset becomes 50.
                    if (threhold + StepDataManager.this.offsetStep >= StepDataManager.this.currentStep) {
                        StepDataManager.this.currentStep = threhold + StepDataManager.this.offsetStep;
                    } else {
                        StepDataManager.this.offsetStep = StepDataManager.this.currentStep - threhold;
                    }
                }


                // The first step after start or restore has no previous timestamp, so it is
                // estimated at half a second per step with integer division: an increment of 5
                // adds 2000 ms, an increment of 1 adds nothing.
                if (StepDataManager.this.lastMotionTimestamp == 0) {
                    StepDataManager.this.lastMotionTimestamp = System.currentTimeMillis();
                    if (step > 0) {
                        StepDataManager.this.motionTime += (long) (step / 2 * 1000);
                    }
                } else {
                    long gap = System.currentTimeMillis() - StepDataManager.this.lastMotionTimestamp;

                    // Gaps up to 30 seconds count as continuous motion; after a longer pause only
                    // the per-step estimate is added.
                    if (gap <= 1 * 30 * 1000) {
                        StepDataManager.this.motionTime = gap + StepDataManager.this.motionTime;
                    } else {
                        if (step > 0) {
                            StepDataManager.this.motionTime += (long) (step / 2 * 1000);
                        }
                    }
                    StepDataManager.this.lastMotionTimestamp = System.currentTimeMillis();
                }

                // Count and motion time are saved on every accepted increment; the history record
                // below is written at most every two minutes.
                saveStepData();

                Date temp = new Date();
                long now = temp.getTime();
                //间隔2分钟保存一次步数数据
                if (now - lastRecordTime >= SAVE_INTERVAL_MS || lastRecordTime == 0) {
                    // lastRecordTime starts at 0, so the first accepted increment always writes a
                    // record.
                    CYStepSensorRecordDB.saveStepRecord(temp, Pair.create(StepUtils.formatDateTime(temp), currentStep));
                    lastRecordTime = now;
                }
                sendStepSensorResult();
            }
        }
    }

    /**
     * 校验传感器上报的步数增量是否可信
     */
    private boolean checkTime(long step) {
        // Same rules as the inline check in onStepSensorChanged; lastCheckTime resets on every
        // path except an increment above 10000.
        boolean valid = false;
        if (step <= 10000) {
            if (lastCheckTime > 0 && (step >= 10 || step <= 0)) {
                long diff = System.currentTimeMillis() - lastCheckTime;
                if (diff <= 0) {
                    lastCheckTime = System.currentTimeMillis();
                    valid = true;
                } else {
                    long threhold = diff / 250;
                    lastCheckTime = System.currentTimeMillis();
                    if (threhold > step) {
                        valid = true;
                    }
                }
            } else {
                lastCheckTime = System.currentTimeMillis();
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 检查日期是否变更, 变更时重新加载数据并记录新日期
     */
    private boolean checkDateChanged() {
        // Returns true only when the stored date differs from today, after reloading state and
        // storing the new date; a missing key is seeded and reports no change.
        if (!prefs.contains("me.garsavio.pedometer.prefs_consts.current_date_prefs")) {
            prefs.edit().putString("me.garsavio.pedometer.prefs_consts.current_date_prefs", StepUtils.formatDate(new Date())).apply();
        } else if (!prefs.getString("me.garsavio.pedometer.prefs_consts.current_date_prefs", "")
                .equals(StepUtils.formatDate(new Date()))) {
            onDateChanged();
            prefs.edit().putString("me.garsavio.pedometer.prefs_consts.current_date_prefs", StepUtils.formatDate(new Date())).apply();
            return true;
        }
        return false;
    }

    /**
     * 累计未保存的步数, 达到10步时保存
     */
    private void addPendingSteps(int step) {
        // Batches saves: increments of 4, 3 and 5 reach 12 on the third call, which triggers a
        // save.
        pendingSteps += step;
        if (pendingSteps >= 10) {
            saveStepData();
            pendingSteps = 0;
        }
    }

    /**
     * 到达保存间隔时保存步数记录
     */
    private void saveStepRecordIfNeed() {
        // Pairs a formatted timestamp with currentStep; the zero check makes the first call always
        // write.
        final Date now = new Date();
        final long nowTime = now.getTime();
        //间隔2分钟保存一次步数数据
        if ((nowTime - lastRecordTime) >= SAVE_INTERVAL_MS || lastRecordTime == 0) {
            CYStepSensorRecordDB.saveStepRecord(now, Pair.create(StepUtils.formatDateTime(now), currentStep));
            lastRecordTime = nowTime;
        }
    }

    private void saveStepData() {
        Date now = new Date();

        CYStepSensorRecordDB.saveCurrentStep(now, currentStep);
        CYStepSensorRecordDB.saveMotionTime(now, motionTime);
    }

    /**
     * 保存加速度传感器数据
     */
    private void saveAccelerateData() {

        Date now = new Date();

        CYAccelerateRecordDB.saveCurrentStep(now, accelerateStep);
        CYAccelerateRecordDB.saveMotionTime(now, accelerateMotionTime);
    }

    /**
     * Loads today's stored values for the sources chosen the same way as in start.
     */
    public final void restoreState() {
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (useStepSensor) {
                    restoreSensorState();
                } else {
                    restoreAccelerateState();
                }
                break;
            case SCS:
                restoreSensorState();
                break;
            case AS:
                restoreAccelerateState();
                break;
            default:
                restoreSensorState();
                restoreAccelerateState();
        }
    }

    /**
     * 恢复计步传感器的缓存值
     */
    private void restoreSensorState() {
        // Resetting lastMotionTimestamp makes the first step afterwards use the per-step estimate
        // instead of a gap measured from before the restore.
        if (useStepSensor) {
            Date now = new Date();
            currentStep = CYStepSensorRecordDB.getCurrentStep(now);
            midnightStep = CYStepSensorRecordDB.getMidnightStep(now);
            offsetStep = CYStepSensorRecordDB.getOffsetStep(now);
            motionTime = CYStepSensorRecordDB.getMotionTime(now);
            lastMotionTimestamp = 0;
        }
    }

    /**
     * 恢复加速度传感器的缓存值
     */
    private void restoreAccelerateState() {
        Date now = new Date();
        accelerateStep = CYAccelerateRecordDB.getCurrentStep(now);
        accelerateMotionTime = CYAccelerateRecordDB.getMotionTime(now);
        lastAccelerateTimestamp = 0;

        showLogs("恢复加速度传感器的缓存值: " + accelerateStep);
    }

    /**
     * Run by the date checks once the stored date no longer matches today.
     */
    public final void onDateChanged() {

        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (useStepSensor) {
                    restoreSensorStateOnDate();
                } else {
                    reloadAccelerateState();
                }
                break;
            case SCS:
                restoreSensorStateOnDate();
                break;
            case AS:
                reloadAccelerateState();
                break;
            default:
                restoreSensorStateOnDate();
                reloadAccelerateState();
        }
    }


    /**
     * Starts the new day: the current raw value becomes midnight and the offset becomes the count
     * stored for the new date, so reconciliation continues from that count; both are read back
     * after saving.
     */
    private void restoreSensorStateOnDate() {

        if (useStepSensor) {
            Date now = new Date();
            currentStep = CYStepSensorRecordDB.getCurrentStep(now);

            CYStepSensorRecordDB.saveMidnightStep(now, trueStep);
            midnightStep = CYStepSensorRecordDB.getMidnightStep(now);

            showLogs("显示 - 午夜值: " + midnightStep + "步, 日期: " + StepUtils.formatDate(now));
            CYStepSensorRecordDB.saveOffsetStep(now, currentStep);
            offsetStep = CYStepSensorRecordDB.getOffsetStep(now);

            motionTime = CYStepSensorRecordDB.getMotionTime(now);
            lastMotionTimestamp = 0;
        }
    }

    private void reloadAccelerateState() {
        restoreAccelerateState();
    }


    public final void sendAllResults() {
        switch (ConfigConst.ALGORITHM) {
            case AUTO:
                if (useStepSensor) {
                    sendStepSensorResult();
                } else {
                    sendAccelerateResult();
                }
                break;
            case SCS:
                sendStepSensorResult();
                break;
            case AS:
                sendAccelerateResult();
                break;
            default:
                sendStepSensorResult();
                sendAccelerateResult();
        }
    }

    /**
     * 发送广播，通知计步传感器的数值
     */
    private void sendStepSensorResult() {
        // Without a step counter nothing is sent. The broadcast is limited to this app's package
        // and carries both the in-memory and stored counts.
        if (!useStepSensor) {
            showLogs("计步传感器不可用");
            return;
        }
        final Intent intent = new Intent("me.garsavio.pedometer.step_counter_sensor_value_filter");
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_consts.cy_step_sensor_value_extra", currentStep);
        intent.putExtra("intent_consts.true_step_sensor_value_extra", trueStep);
        intent.putExtra("intent_consts.midnight_step_sensor_value_extra", midnightStep);
        intent.putExtra("intent_consts.offset_step_sensor_value_extra", offsetStep);
        intent.putExtra("intent_consts.motion_time_step_sensor_extra", motionTime);
        Date temp = new Date();
        intent.putExtra("intent_consts.store_step_sensor_value_extra", CYStepSensorRecordDB.getCurrentStep(temp));

        long notificationValue = currentStep;
        //更新Notification
        if (ConfigConst.isShowNotificationEnabled(context) && nb != null && nm != null) {
            nb.setContentTitle(String.valueOf(notificationValue + " 步"));
            // build() exists from API 16; older releases use getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(sensorNotificationId, nb.build());
            } else {
                nm.notify(sensorNotificationId, nb.getNotification());
            }
        }

        String threhold = String.format("发送计算结果" +
                        "   计步数值：%d" +
                        "   计步传感器数值：%d" +
                        "   偏移数值：%d" +
                        "   存储的计步数值：%d"
                , currentStep, trueStep, offsetStep, CYStepSensorRecordDB.getCurrentStep(new Date()));

        showLogs(threhold);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播, 通知加速度传感器数值
     */
    private void sendAccelerateResult() {

        // Sent on every accelerometer step and rate change, with the instance start time and how
        // long it has been alive.
        Intent intent = new Intent("me.garsavio.pedometer.accelerate_sensor_value_filter");
        intent.setPackage(context.getPackageName());
        final long nowTime = System.currentTimeMillis();
        final long aliveTime = nowTime - startTime;
        intent.putExtra("me.garsavio.pedometer.cy_accelerate_sensor_value_extra", accelerateStep);
        intent.putExtra("me.garsavio.pedometer.cy_accelerate_sensor_rate_extra", accelerateRate);
        intent.putExtra("me.garsavio.pedometer.cy_accelerate_sensor_store_step_extra", CYAccelerateRecordDB.getCurrentStep(new Date()));
        intent.putExtra("e.garsavio.pedometer.motion_time_accelerate_extra", accelerateMotionTime);
        intent.putExtra("me.garsavio.pedometer.accelerate_sensor_screen_off_rate_extra", screenOffRate);

        intent.putExtra("me.garsavio.pedometer.system_start_time_extra", StepUtils.formatDateTimeMillis(startTime));
        intent.putExtra("me.garsavio.pedometer.system_alive_time_extra", StepUtils.formatDuration(aliveTime));


        long notificationValue = accelerateStep;
        //更新Notification
        if (ConfigConst.isShowNotificationEnabled(context) && nb1 != null && nm != null) {
            nb1.setContentTitle(String.valueOf(notificationValue + " 步"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(accelerateNotificationId, nb1.build());
            } else {
                nm.notify(accelerateNotificationId, nb1.getNotification());
            }
        }

        context.sendBroadcast(intent);
    }

    public final void sendTimeChange() {
        showLogs("发送日期变更广播");

        Intent intent = new Intent("me.garsavio.pedometer.time_change_filter");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    private void updateMidnightStep() {

        if (midnightStep == 0) {
            midnightStep = CYStepSensorRecordDB.getMidnightStep(new Date());
            //尚未保存午夜值
            if (midnightStep == 0) {
                midnightStep = trueStep;
                CYStepSensorRecordDB.saveMidnightStep(new Date(), midnightStep);
                if (trueStep < 50) {
                    updateOffsetStep(trueStep);
                }
            }
        }

        showLogs("午夜值: " + midnightStep + ", 偏移量: " + offsetStep);

        if (midnightStep != 0) {
            if (midnightStep - trueStep > MAX_STEP_JUMP) {
                midnightStep = trueStep;
                CYStepSensorRecordDB.saveMidnightStep(new Date(), midnightStep);
                updateOffsetStep(trueStep);
            }

            int threhold = 0;
            if (trueStep > midnightStep) {
                threhold = trueStep - midnightStep;
            } else {
                midnightStep = trueStep;
            }

            showLogs("校验步数: " + threhold + ", 偏移步数: " + offsetStep + ", 当前步数: " + currentStep);

            if (threhold + offsetStep >= currentStep) {
                currentStep = threhold + offsetStep;
            } else {
                offsetStep = currentStep - threhold;
            }
        }
    }

    private void updateMotionTime(int step) {

        if (lastMotionTimestamp == 0) {
            lastMotionTimestamp = System.currentTimeMillis();
            if (step > 0) {
                motionTime += (long) (step / 2 * 1000);
            }
        } else {
            long gap = System.currentTimeMillis() - lastMotionTimestamp;

            if (gap <= MOTION_GAP_MS) {
                motionTime = gap + motionTime;
            } else {
                if (step > 0) {
                    motionTime += (long) (step / 2 * 1000);
                }
            }
            lastMotionTimestamp = System.currentTimeMillis();
        }
    }

    private void updateOffsetStep(int step) {
        if (!offsetSaved) {
            offsetStep = CYStepSensorRecordDB.getCurrentStep(new Date()) + step;
            CYStepSensorRecordDB.saveOffsetStep(new Date(), offsetStep);
            offsetSaved = true;
        }
    }

    /**
     * Same stored-value fallback as getAccelerateStep.
     */
    public final int getCurrentStep() {
        if (currentStep != 0) {
            return currentStep;
        } else {
            return CYStepSensorRecordDB.getCurrentStep(new Date());
        }
    }

    /**
     * Raising offsetStep with currentStep keeps the count equal to counter progress plus offset,
     * so the next reconciliation keeps the added steps; non-positive values are ignored.
     */
    public final void addStep(int step) {
        if (step > 0) {
            offsetStep += step;
            currentStep += step;
            Date now = new Date();
            CYStepSensorRecordDB.saveOffsetStep(now, offsetStep);
            CYStepSensorRecordDB.saveCurrentStep(now, currentStep);
        }
    }

    /**
     * The builder is kept in nb so later results update its title; it is shown now only if start
     * fetched the manager.
     */
    private void createSensorNotification() {
        if (!useStepSensor) {
            showLogs("计步传感器不可用");
            return;
        }
        nb = new Notification.Builder(context);
        nb.setOngoing(true);
        nb.setContentIntent(createMainPendingIntent(context));
        nb.setSmallIcon(R.drawable.m);
        nb.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.m));
        nb.setContentTitle("一起运动");//默认显示
        nb.setContentText("晴天计步传感器的值");
        if (nm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(sensorNotificationId, nb.build());
            } else {
                nm.notify(sensorNotificationId, nb.getNotification());
            }

        }
    }

    /**
     * Accelerometer counterpart under its own id, so both can show at once.
     */
    private void createAccelerateNotification() {
        nb1 = new Notification.Builder(context);
        nb1.setOngoing(true);
        nb1.setContentIntent(createMainPendingIntent(context));
        nb1.setSmallIcon(R.drawable.m);
        nb1.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.m));
        nb1.setContentTitle("一起运动");//默认显示
        nb1.setContentText("晴天加速度传感器的值");
        //两个notification同时显示
        if (nm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(accelerateNotificationId, nb1.build());
            } else {
                nm.notify(accelerateNotificationId, nb1.getNotification());
            }
        }
    }

    private void updateSensorNotification(long value) {
        if (ConfigConst.isShowNotificationEnabled(context) && nb != null && nm != null) {
            nb.setContentTitle(String.valueOf(value + " 步"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(sensorNotificationId, nb.build());
            } else {
                nm.notify(sensorNotificationId, nb.getNotification());
            }
        }
    }

    private void updateAccelerateNotification(long value) {
        if (ConfigConst.isShowNotificationEnabled(context) && nb1 != null && nm != null) {
            nb1.setContentTitle(String.valueOf(value + " 步"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nm.notify(accelerateNotificationId, nb1.build());
            } else {
                nm.notify(accelerateNotificationId, nb1.getNotification());
            }
        }
    }

    /**
     * Opens the main step page by action; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
     * existing instance.
     */
    private static PendingIntent createMainPendingIntent(Context context) {
        Intent main = new Intent("me.garsavio.pedometer.main_step_page_filter");
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, main, 0);
    }

    /**
     * Hands out increasing ids from 1; AtomicInteger keeps them distinct across threads.
     */
    public static class NotificationID {
        private final static AtomicInteger counter = new AtomicInteger(0);

        public static int nextId() {
            return counter.incrementAndGet();
        }
    }

    public final long getMotionTime() {
        if (motionTime != 0) {
            return motionTime;
        } else {
            return CYStepSensorRecordDB.getMotionTime(new Date());
        }
    }

    /**
     * Saves immediately, like setAccelerateMotionTime.
     */
    public final void setMotionTime(long time) {
        motionTime = time;
        CYStepSensorRecordDB.saveMotionTime(new Date(), motionTime);
    }

    private static void showLogs(String message) {
        String tag = StepDataManager.class.getSimpleName();
        LogUtils.logIfEnabled(DEBUG_ENABLED);
    }
}
