package me.garsavio.Pedometer.WebOperations;

import android.graphics.Bitmap;

/** Hears the download of an image by GarsavioDoctor's ImageLoader. */
public interface ImageDownloadListener {
    boolean isActive();

    /** bitmap is null when the download failed. */
    void onImageLoaded(Bitmap bitmap, String url);

    void onDownloadStarted();
}
