/*
 * Single shared downloader for audio files. It has its own scheduler and skips the network when
 * the target file already exists with content.
 */
package me.garsavio.GarsavioDoctor.Network;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.garsavio.GarsavioDoctor.Network.WebOperations40.MediaDownloadOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;

public class AudioLoader
{
  protected static AudioLoader instance = null;
  protected WebOperationScheduler scheduler = null;

  private AudioLoader(Context paramContext)
  {
    this.scheduler = new WebOperationScheduler(paramContext.getApplicationContext());
  }

  /**
   * Lazily created and not synchronized; only the first context is used.
   */
  private static AudioLoader getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new AudioLoader(paramContext);
    return instance;
  }

  /**
   * paramString1 is the URL and paramString2 the local target path. Both early exits call the
   * callback synchronously with null operation and result, so callbacks must accept nulls.
   */
  private void fetchAudio(String paramString1, String paramString2, WebOperation.WebOperationCallback paramWebOperationCallback)
  {
    if (TextUtils.isEmpty(paramString2))
    {
      paramWebOperationCallback.onOperationError(null, null);
      return;
    }
    File file = new File(paramString2);
    if ((file.exists()) && (file.length() > 0L))
    {
      paramWebOperationCallback.onOperationReturn(null, null);
      return;
    }
    // Passes 1 as the total size to MediaDownloadOperation.
    new MediaDownloadOperation(paramString1, paramString2, 1, paramWebOperationCallback).sendOperation(this.scheduler);
  }
}
