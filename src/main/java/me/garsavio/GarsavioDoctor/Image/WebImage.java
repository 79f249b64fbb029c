/*
 * Mutable holder for an image URL, an auto-load flag, a cache flag and the bitmap that a download
 * operation fills in.
 */
package me.garsavio.GarsavioDoctor.Image;

import android.graphics.Bitmap;

public class WebImage
{
  private boolean autoLoad;
  private Bitmap bitmap;
  private boolean cacheEnabled;
  private String url;

  /**
   * Defaults to auto-load on and caching off.
   */
  private WebImage(String paramString)
  {
    this(paramString, true, false);
  }

  /**
   * The argument order is url, autoLoad, cacheEnabled.
   */
  public WebImage(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.url = paramString;
    this.cacheEnabled = paramBoolean2;
    this.autoLoad = paramBoolean1;
  }

  private boolean isAutoLoad()
  {
    return this.autoLoad;
  }

  private void setAutoLoad(boolean paramBoolean)
  {
    this.autoLoad = paramBoolean;
  }

  public final Bitmap getBitmap()
  {
    return this.bitmap;
  }

  /**
   * Set by ImageDownloadOperation once the cached file decodes. ImageLoader's callback reads it to
   * tell success from failure.
   */
  public final void setBitmap(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
  }

  private boolean isCacheEnabled()
  {
    return this.cacheEnabled;
  }

  private void setCacheEnabled(boolean paramBoolean)
  {
    this.cacheEnabled = paramBoolean;
  }

  public final String getUrl()
  {
    return this.url;
  }

  private void setUrl(String paramString)
  {
    this.url = paramString;
  }
}
