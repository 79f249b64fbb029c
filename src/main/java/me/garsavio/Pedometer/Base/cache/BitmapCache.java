/*
 * Two-level image cache for Volley's ImageLoader. Bitmaps are kept in an in-memory LRU with a byte
 * budget, and they are also written as PNG files to a disk LRU in the app's cache directory.
 * getBitmap checks memory first and falls back to disk. putBitmap writes to both levels. Both
 * public methods lock on the class object, so all instances share one lock. If the disk cache
 * fails to open, it stays null, every disk step is skipped, and only the memory cache is used.
 */
package me.garsavio.Pedometer.Base.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;

    public BitmapCache(Context context) {
        recreateMemoryCache();
        initDiskCache(context);
    }

    private void recreateMemoryCache() {
        // For example, a 64 MB heap gives 13421772 bytes, which is capped to 4194304, and a 16 MB
        // heap gives 3355443, which is used as is.
        int freeMemory = (int) (Runtime.getRuntime().maxMemory() / 5);
        // a fifth of the heap, at most 4 MB
        int memoryCacheSize = freeMemory > (4 * 1024 * 1024) ? (4 * 1024 * 1024) : freeMemory;

        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Returning a byte count makes the LRU limit a byte budget rather than an entry
                // count.
                return getBitmapSize(value);
            }
        };
    }

    private void initDiskCache(Context context) {
        try {
            File cacheDir = context.getCacheDir().getAbsoluteFile();
            if (!cacheDir.exists()
                    && !cacheDir.mkdirs()) {
                throw new IOException("make cache directory failed");
            }
            // One value per entry and a 10 MB limit; the app's versionCode serves as the cache
            // version, so entries written under another app version are not reused.
            diskCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    private Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    private Bitmap getFromDisk(String key) {
        Bitmap bitmap = null;
        FileDescriptor fileDescriptor = null;
        FileInputStream fileInputStream = null;
        DiskLruCache.Snapshot snapshot;
        if (diskCache == null) {
            return null;
        }
        try {

            // The disk key is the decimal hashCode of the URL, such as -1234, not the URL itself;
            // putToDisk derives it the same way so lookups match.
            final String bitmapKey = String.valueOf(key.hashCode());
            snapshot = diskCache.get(bitmapKey);
            if (snapshot != null) {
                fileInputStream = (FileInputStream) snapshot.getInputStream(0);
                fileDescriptor = fileInputStream.getFD();
            }
            if (fileDescriptor != null) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fileDescriptor);
            }
            if (bitmap != null) {
                // A disk hit is copied into memory so the next lookup skips the disk.
                putToMemory(key, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //assure close stream
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void putToMemory(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    private void putToDisk(String key, Bitmap bitmap) {
        if (diskCache == null) {
            return;
        }
        try {
            String bitmapKey = String.valueOf(key.hashCode());
            DiskLruCache.Editor edit = diskCache.edit(bitmapKey);
            // DiskLruCache returns null while another edit of the same key is open, and then the
            // write is skipped.
            if (edit == null) {
                return;
            }
            final int ONE_MEGABYTE = 1024 * 1024;
            // A 100 by 100 ARGB_8888 bitmap has 400-byte rows, giving 40000 bytes and a rate of
            // 1048576 / 40000 = 26; a 10 by 10 one gives 2621, which is capped to 100 below.
            int compressRate = ONE_MEGABYTE / getBitmapSize(bitmap);
            compressRate = compressRate > 100 ? 100 : compressRate;
            try (OutputStream outputStream = edit.newOutputStream(0)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, compressRate, outputStream);
            }
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int getBitmapSize(Bitmap bitmap) {
        // Bytes per row times rows; the LRU budget and the compression rate both use this.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public final Bitmap getBitmap(String url) {
        synchronized (BitmapCache.class) {
            //try get from memory
            Bitmap bitmap = getFromMemory(url);
            if (bitmap == null) {
                bitmap = getFromDisk(url);
            }
            return bitmap;
        }
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        synchronized (BitmapCache.class) {
            putToMemory(url, bitmap);
            putToDisk(url, bitmap);
        }
    }
}
