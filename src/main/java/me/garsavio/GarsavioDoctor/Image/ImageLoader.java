/*
 * Turns an image URL into a bitmap for a listener. It first asks ImageStore for a decodable copy
 * in the disk cache and delivers a hit synchronously. On a miss it schedules an
 * ImageDownloadOperation on its own WebOperationScheduler; that operation writes the cache file
 * and fills the WebImage's bitmap, which the callback then hands to the listener. One shared
 * instance holds the store and the scheduler.
 */
package me.garsavio.GarsavioDoctor.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import me.garsavio.GarsavioDoctor.Network.WebOperations40.ImageDownloadOperation;
import me.garsavio.Pedometer.Data.DeviceSettingManager;
import me.garsavio.Pedometer.WebOperations.ImageDownloadListener;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.utils.FileUtility;

public class ImageLoader
{
  private static ImageLoader instance = null;
  private ImageStore imageStore;
  protected WebOperationScheduler scheduler = null;

  /**
   * The avatar and banner URLs from device settings go to ImageStore, so their cache files survive
   * its expiry sweep.
   */
  private ImageLoader(Context paramContext)
  {
    DeviceSettingManager localDeviceSettingManager = DeviceSettingManager.getInstance(paramContext);
    this.imageStore = new ImageStore(localDeviceSettingManager.getAvatarUrl(), localDeviceSettingManager.getBannerUrl());
    this.scheduler = new WebOperationScheduler(paramContext.getApplicationContext());
  }

  /**
   * Lazily created on the first call and not synchronized; the context passed to later calls is
   * ignored.
   */
  public static ImageLoader getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ImageLoader(paramContext);
    return instance;
  }

  private void loadImageNoListener(WebImageView paramWebImageView)
  {
    // measure(0, 0) is an UNSPECIFIED spec of size 0, so the view reports its desired size, which
    // becomes the target width and height.
    paramWebImageView.measure(0, 0);
    // The view itself is the listener, and -1 is passed as the expected length.
    fetchImage(paramWebImageView, new WebImage(paramWebImageView.getImageUrl(), paramWebImageView.isAutoLoad(), true), -1, paramWebImageView.getMeasuredWidth(), paramWebImageView.getMeasuredHeight());
  }

  private void loadImageWithListener(WebImageView imageView, ImageDownloadListener listener)
  {
    imageView.measure(0, 0);
    fetchImage(listener, new WebImage(imageView.getImageUrl(), imageView.isAutoLoad(), true), -1, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
  }

  /**
   * paramInt1 becomes the download's expected length, and i and j become the target width and
   * height. A listener that is present but inactive gets nothing and no download starts.
   */
  public final void fetchImage(final ImageDownloadListener listener, final WebImage image, final int paramInt1, final int i, final int j)
  {
    if ((listener != null) && (!listener.isActive()))
      return;
    // With a null listener this is always false, even if the bitmap is cached. The download
    // operation's own cache check then avoids a refetch.
    boolean loaded = tryLoadFromCache(image, listener);
    if (!loaded)
    {
      String str = image.getUrl();
      // Same path derivation as ImageStore.getBitmap, so the downloaded file lands where the cache
      // lookup reads.
      File file = FileUtility.getCacheFile(NetworkConfig.encodeSuffix(str));
      String filePath = file.getAbsolutePath();
      // Without a usable path nothing is downloaded, and the listener is told at once with a null
      // bitmap.
      if (TextUtils.isEmpty(filePath)) {
        if (listener != null)
          listener.onImageLoaded(null, image.getUrl());
        return;
      }
      new ImageDownloadOperation(image.getUrl(), filePath, paramInt1, imageStore, image, i, j, new WebOperation.WebOperationCallback()
      {
        @Override
        public final void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result)
        {
          // A successful download whose file could not be decoded counts as an error, so the
          // listener still gets a null bitmap.
          if (image.getBitmap() == null)
            onOperationError(operation, (Exception)null);
          else if (listener != null)
            listener.onImageLoaded(image.getBitmap(), image.getUrl());
        }

        @Override
        public final void onOperationError(WebOperation paramWebOperation, Exception paramException)
        {
          if (listener != null)
            listener.onImageLoaded(null, image.getUrl());
        }
      }).sendOperation(this.scheduler);

      // Sent only on a cache miss, after the operation has been handed to the scheduler.
      if (listener != null)
        listener.onDownloadStarted();
    }
  }

  public final void loadImage(WebImageView paramWebImageView)
  {
    paramWebImageView.measure(0, 0);
    fetchImage(paramWebImageView, new WebImage(paramWebImageView.getImageUrl(), paramWebImageView.isAutoLoad(), true), -1, paramWebImageView.getMeasuredWidth(), paramWebImageView.getMeasuredHeight());
  }

  /**
   * Arguments are remapped: paramInt1 is the expected length, paramInt2 the width, and the height
   * is -1. For example, loadUrl(u, 5, 100) downloads with length 5 and width 100.
   */
  public final void loadUrl(String paramString, int paramInt1, int paramInt2)
  {
    fetchImage(null, new WebImage(paramString, false, true), paramInt1, paramInt2, -1);
  }

  private Bitmap getCachedBitmap(String paramString)
  {
    return this.imageStore.decodeCachedBitmap(paramString);
  }

  /**
   * Returns true only when a bitmap exists and the listener is non-null and active; only then has
   * anything been delivered.
   */
  private boolean tryLoadFromCache(WebImage webImage, ImageDownloadListener listener)
  {
    Bitmap bitmap = imageStore.getBitmap(webImage);
    if ((bitmap != null) && (listener != null) && (listener.isActive()))
    {
      listener.onImageLoaded(bitmap, webImage.getUrl());
      return true;
    }
    return false;
  }
}
