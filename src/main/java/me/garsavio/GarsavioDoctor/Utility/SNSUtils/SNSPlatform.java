package me.garsavio.GarsavioDoctor.Utility.SNSUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** A social platform to share to. */
public abstract class SNSPlatform {
    private final Context context;
    private String platformName;
    /** Held while the image loads: Picasso keeps only a weak reference. */
    private Target imageTarget;

    public SNSPlatform(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected void setPlatformName(String name) {
        platformName = name;
    }

    public abstract void share();

    /** Shares with the image (null when there is none). */
    protected void shareBitmap(Bitmap bitmap) {
    }

    /** Fetches the image, then shares with it, or without it when it can't be had. */
    protected void downloadAndShare(String imageUrl) {
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                shareBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                shareBitmap(null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(context).load(imageUrl).into(imageTarget);
    }
}
