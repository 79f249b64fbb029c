package me.garsavio.uploader.upload;

/**
 * Called on the main thread once per batch, even after failures, whose url is null.
 */
public abstract class UploadCallback
{
    public abstract void onUploadSuccess(String url);

    private static void reset()
    {
    };
}
