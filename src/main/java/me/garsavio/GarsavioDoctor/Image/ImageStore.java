/*
 * Disk-backed bitmap cache. It maps a URL to a file in the cache directory, decodes that file on
 * demand, and keeps weak references keyed by absolute path, so a bitmap is reused while something
 * else still holds it. On construction it deletes cache files older than seven days, except those
 * named after the two URLs it was given.
 */
package me.garsavio.GarsavioDoctor.Image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import me.garsavio.GarsavioDoctor.Utility.ImageUtils;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.utils.FileUtility;

public class ImageStore
{
  public static final String FILE_NAME_FORMAT = "%X_%d.%s";
  /**
   * 7 × 24 × 3600 × 1000 = 604800000 ms, which is seven days.
   */
  private static final long MAX_AGE_MILLIS = 604800000L;
  /**
   * The garbage collector may clear these references. A cleared entry stays in the map and just
   * causes a fresh decode.
   */
  private LinkedHashMap<String, WeakReference<Bitmap>> bitmapRefs = new LinkedHashMap();
  private String keepUrlA;
  private String keepUrlB;

  public ImageStore(String paramString1, String paramString2)
  {
    this.keepUrlA = paramString1;
    this.keepUrlB = paramString2;
    deleteExpiredFiles();
  }

  private static File fileOf(WebImage webImage)
  {
    String url = webImage.getUrl();
    return FileUtility.getCacheFile(NetworkConfig.encodeSuffix(url));
  }

  private Bitmap loadBitmap(WebImage webImage)
  {
    return getBitmap(webImage);
  }

  private Bitmap loadBitmapFromPath(String filePath)
  {
    return decodeCachedBitmap(filePath);
  }

  /**
   * Derives the path exactly as ImageLoader and ImageDownloadOperation do, so all three agree on
   * one file per URL.
   */
  public final Bitmap getBitmap(WebImage webImage)
  {
    String url = webImage.getUrl();
    String path = FileUtility.getCacheFile(NetworkConfig.encodeSuffix(url)).getAbsolutePath();
    return decodeCachedBitmap(path);
  }

  /**
   * Looks first at a live weak reference, then checks that the file exists, and only then decodes.
   * Any Throwable during decoding, out-of-memory included, is printed and gives null. Null results
   * are not remembered, so the next call retries.
   */
  public final Bitmap decodeCachedBitmap(String filePath)
  {
    Bitmap result = null;
    WeakReference<Bitmap> ref = bitmapRefs.get(filePath);
    File file = new File(filePath);
    if (ref != null && ref.get() != null)
      result = ref.get();
    else if (!file.exists())
      result = null;
    else {
      try {
        result = ImageUtils.decodeBitmapFile(filePath);
        if (result != null)
          bitmapRefs.put(filePath, new WeakReference(result));
      } catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    return result;
  }

  /**
   * A null bitmap or an empty key is ignored.
   */
  public final void putBitmap(String paramString, Bitmap bitmap)
  {
    if ((bitmap != null) && (!TextUtils.isEmpty(paramString)))
      bitmapRefs.put(paramString, new WeakReference(bitmap));
  }

  private void deleteExpiredFiles()
  {
    File localFile1 = FileUtility.getCacheDir();
    localFile1.mkdirs();
    // Cutoff time: files last modified before now minus seven days are candidates for deletion.
    long l = System.currentTimeMillis() - MAX_AGE_MILLIS;
    File[] files = localFile1.listFiles();
    // listFiles returns null if the directory cannot be read, and then nothing is deleted.
    if (files == null)
      return;
    for (File localFile2 : files)
      if ((localFile2.lastModified() < l) && (!localFile2.getName().equals(NetworkConfig.encodeSuffix(this.keepUrlA))) && (!localFile2.getName().equals(NetworkConfig.encodeSuffix(this.keepUrlB))))
        localFile2.delete();
  }
}
