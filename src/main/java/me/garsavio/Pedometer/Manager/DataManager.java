/*
 * Base for data holders that each persist themselves as one file. Subclasses supply the file path,
 * a serialized string and the parsed value. The private helpers write serialize() output to, or
 * read raw text from, the file FileUtils.getDataFile returns for that path. Read and write errors
 * are printed and swallowed, so callers never see an exception.
 */
package me.garsavio.Pedometer.Manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.garsavio.Assistant.utils.FileUtils;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;

public abstract class DataManager<T> {
    /**
     * Static, so one lazily created scheduler serves every DataManager subclass for the life of
     * the process.
     */
    private static WebOperationScheduler scheduler = null;

    private static WebOperationScheduler getScheduler(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (scheduler == null) {
            scheduler = new WebOperationScheduler(context);
        }
        return scheduler;
    }

    protected abstract String serialize();

    protected abstract T getData();

    protected abstract String getFilePath();

    public interface OnGetRemoteDataListener {
        void onDataReceived();
    }

    public abstract void refresh();

    private T loadData() {
        this.readFile();
        return this.getData();
    }

    private void saveData() {
        FileOutputStream fOut;
        try {
            File file = FileUtils.getDataFile(getFilePath());
            fOut = new FileOutputStream(file);
            // Bytes use the platform default charset, and the file is overwritten rather than
            // appended.
            fOut.write(serialize().getBytes());
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readFile() {
        FileInputStream fIn;
        String data = null;
        try {
            final String className = this.getClass().getName();
            File file = FileUtils.getDataFile(getFilePath());
            fIn = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the default charset; on any exception data stays null.
            int len = fIn.available();
            byte[] buf = new byte[len];
            int n = fIn.read(buf);
            data = new String(buf);
            fIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private T reloadData() {
        this.readFile();
        return this.getData();
    }

    private void writeFile() {
        FileOutputStream fOut;
        try {
            File file = FileUtils.getDataFile(getFilePath());
            fOut = new FileOutputStream(file);
            fOut.write(serialize().getBytes());
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
