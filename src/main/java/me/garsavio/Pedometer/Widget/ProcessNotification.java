/*
 * Shows a progress notification and updates it in place. The setters only change a
 * NotificationCompat builder; each progress or result method rebuilds it and posts it under one id
 * fixed at construction. Call setTitle and setText before the first setProgress or resetProgress,
 * since nothing appears until a posting method runs. dismiss removes it by the same id.
 */
package me.garsavio.Pedometer.Widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.cypedometer.R;

public class ProcessNotification extends Notification {

    /**
     * generateId adds a random value below 100000 to this base, so ids fall between 29754 and
     * 129753; a random value of 0.5 gives 79754.
     */
    private static final int BASE_ID = 29754;
    private int notificationId = 0;
    private Context context = null;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder builder = null;

    public ProcessNotification(Context context) {
        super();

        this.context = context;
        notificationId = generateId();
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);
        builder.setSmallIcon(R.drawable.notification);
    }

    public final ProcessNotification setTitle(String title) {
        builder.setContentTitle(title);

        return this;
    }

    public final ProcessNotification setText(String text) {
        builder.setContentText(text);

        return this;
    }

    @SuppressWarnings("unused")
    private ProcessNotification setContentActivity(Class<?> launchActivity) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
        // exists gets its extras replaced instead of a new one being made.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, NV.buildIntent(context, launchActivity),
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        return this;
    }

    private static int generateId() {
        return (int) (Math.random() * 100000) + BASE_ID;
    }

    public final void resetProgress() {
        // The maximum is 100 and the bar is not indeterminate, so values are read as percentages.
        builder.setProgress(100, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public final void setProgress(final int value) {
        builder.setProgress(100, value, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public final void showComplete() {
        builder.setContentText("下载完成");
        // A maximum of 0 removes the bar, and auto-cancel lets a tap dismiss the finished notice.
        builder.setProgress(0, 0, false).setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    public final void showFailure() {
        builder.setContentText("下载失败");
        builder.setProgress(0, 0, false).setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    public final void dismiss() {
        // Uses the same id, so only this instance's notification is removed.
        notificationManager.cancel(notificationId);
    }
}
