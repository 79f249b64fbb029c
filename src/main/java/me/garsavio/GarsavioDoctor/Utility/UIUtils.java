/*
 * Drawing and notification helpers. They post a notification that opens an activity, render a view
 * into a bitmap within a pixel budget, stack two bitmaps vertically, and scale a bitmap to a width
 * while keeping its aspect ratio.
 */
package me.garsavio.GarsavioDoctor.Utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import me.garsavio.cypedometer.R;

public class UIUtils {

    /** Posts a notification that opens the intent's activity when tapped. */
    public static void showNotification(Context context, int id, Intent intent, String title, String text) {
        // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a matching
        // earlier PendingIntent takes the new extras, so reposting under one id opens the newest
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** The view drawn into a bitmap, scaled down to at most maxPixels pixels. */
    public static Bitmap captureView(android.view.View view, int maxPixels) {
        // Zero sizes, as in a view that hasn't been laid out yet, are raised to 1, so the division
        // and createBitmap get positive values.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        // The scale is the square root of the pixel ratio, so width and height shrink by the same
        // factor, and the min with 1 keeps it from enlarging. For example, 1080×1920 = 2,073,600
        // pixels with maxPixels 518,400 gives sqrt(0.25) = 0.5, a 540×960 bitmap. The long product
        // avoids int overflow.
        float scale = Math.min(1f, (float) Math.sqrt((double) maxPixels / ((long) width * height)));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scales the canvas by the same factor, so the view, drawn at its own size, fills the
        // smaller bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    /** The two bitmaps one above the other, on white, as wide as the wider one. */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        // Both bitmaps are drawn at the left edge, and the white fills the space beside the
        // narrower one.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return merged;
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, float width) {
        // The height follows the width's ratio: 400×300 scaled to width 200 gives
        // round(300×200/400) = 150. Both sides are at least 1.
        int height = Math.max(1, Math.round(bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), height, true);
    }
}
