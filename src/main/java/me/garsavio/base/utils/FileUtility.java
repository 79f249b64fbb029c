package me.garsavio.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.garsavio.base.GarsavioApp.GarsavioApp;

/**
 * Files of the app: its data and cache folders are named after init(name) inside the app's own
 * storage. Readers return null and writers false when the file can't be used.
 */
public class FileUtility {
    private static String appDirName = "";

    public static void init(String name) {
        appDirName = name;
    }

    private static Context context() {
        return GarsavioApp.getAppContext();
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File getDataDir() {
        return dir(context().getFilesDir(), appDirName);
    }

    public static File getStorageFile(String name) {
        return new File(getDataDir(), name);
    }

    public static File getTimeFile(String key) {
        return new File(dir(getDataDir(), ".time"), key);
    }

    /** A new hidden file name in the data folder, so that a rename moves it to its place. */
    public static File getTempFile(String suffix) {
        return new File(getDataDir(), "." + System.nanoTime() + suffix);
    }

    public static File getCacheDir() {
        return dir(context().getCacheDir(), appDirName);
    }

    public static File getCacheFile(String name) {
        return new File(getCacheDir(), name);
    }

    /** The folder for downloaded files, or null when external storage is not there. */
    public static File getDownloadDir() {
        return context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(File file, String data) {
        return write(file, data, false);
    }

    public static boolean appendToFile(File file, String data) {
        return write(file, data, true);
    }

    private static boolean write(File file, String data, boolean append) {
        if (file == null || data == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /** Copies a folder and what it holds into another folder; false when anything fails. */
    public static boolean copyDirectory(File source, File target) {
        File[] files = source.listFiles();
        if (files == null || !(target.isDirectory() || target.mkdirs())) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            File copy = new File(target, file.getName());
            if (file.isDirectory()) {
                ok &= copyDirectory(file, copy);
            } else {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    ok = false;
                }
            }
        }
        return ok;
    }
}
