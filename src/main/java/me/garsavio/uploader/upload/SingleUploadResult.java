/*
 * Holds one upload's outcome: source Uri, url or server body, error.
 */
package me.garsavio.uploader.upload;

import android.net.Uri;

public class SingleUploadResult
{
    public Exception error;
    public int code;
    public Uri uri;
    public String url;

}
