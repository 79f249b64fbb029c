/*
 * Downloads remote audio into a cache file unless a non-empty copy already exists, maps each URL
 * to a path in the audio folder, and reads an audio file's length in whole seconds. Downloads run
 * as operations on the scheduler held by the single loader instance. getAudioDuration and release
 * are synchronized on the class and share one static MediaPlayer. After release drops the player,
 * the next duration call builds a new one.
 */
package me.garsavio.Assistant.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import me.garsavio.GarsavioDoctor.Network.WebOperations40.MediaDownloadOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.GarsavioApp.NetworkConfig;

public class AssistantAudioLoader {
    protected static AssistantAudioLoader instance = null;
    protected WebOperationScheduler scheduler = null;
    private static MediaPlayer mediaPlayer;

    /**
     * Hands the application context, not the caller's, to the scheduler, so the scheduler is not
     * tied to an activity.
     */
    private AssistantAudioLoader(Context context) {
        scheduler = new WebOperationScheduler(context.getApplicationContext());
    }

    /**
     * Creates the single loader on the first call; later calls return it and ignore their context
     * argument.
     */
    public static AssistantAudioLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AssistantAudioLoader(context);
        }
        return instance;
    }

    // 从URL下载音频文件
    public final void downloadAudio(final String urlStr, final String save2Path, final WebOperation.WebOperationCallback webOperationCallback) {
        // A null or empty path reports an error with null arguments and starts no download.
        if (TextUtils.isEmpty(save2Path)) {
            webOperationCallback.onOperationError(null, null); // 路径为空
            return;
        }
        final File file = new File(save2Path);
        // A file that exists and holds at least one byte counts as cached and is reported as
        // success with no network call; a zero-length file is downloaded again.
        if (file.exists() && file.length() > 0) {
            webOperationCallback.onOperationReturn(null, null); // 文件已经存在
        } else {
            new MediaDownloadOperation(urlStr, save2Path, 0, webOperationCallback).sendOperation(scheduler);
        }
    }

    /**
     * The path is the name NetworkConfig.encodeSuffix builds from the URL, placed inside the audio
     * folder.
     */
    public static String getCacheFilePath(String urlStr) {
        final String fileName = NetworkConfig.encodeSuffix(urlStr);
        return new File(FileUtils.getAudioDir(), fileName).getAbsolutePath();
    }

    public synchronized static int getAudioDuration(String cacheFilePath) {
        MediaPlayer mediaPlayer1 = getPlayer();
        try {
            mediaPlayer1.setDataSource(cacheFilePath);
            mediaPlayer1.prepare();
            // The duration in milliseconds is rounded up to whole seconds: 1500 ms gives ceil(1.5)
            // = 2, and 3000 ms gives 3.
            int duration = (int) Math.ceil(mediaPlayer1.getDuration() * 1.0 / 1000);
            return duration;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when setting the source or preparing fails; -1 cannot be mistaken for a
        // real rounded duration, which is never below 0.
        return -1;
    }

    /**
     * reset() returns an existing player to the idle state, so setDataSource can be called again;
     * if no player is held, a new one is made.
     */
    private synchronized static MediaPlayer getPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The next getAudioDuration call builds a fresh player through getPlayer.
     */
    public synchronized static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
