/*
 * Lists the date-named files in a hidden step folder on external storage and deletes, while
 * listing, those older than the last few days. getFileNames gets the folder from createDirectory,
 * passes it through a DateFileFilter and returns the sorted names that remain. Each filter fixes
 * its cut-off when it is built, so every name is judged against the same midnight.
 */
package me.garsavio.pedometerservice.database;

import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.garsavio.pedometerservice.utils.LogUtils;

public class StoreConverter {

    /**
     * Days back from today's midnight that set the filter cut-off.
     */
    private static final int TOTAL_FILE_NUM = 5;

    public static List<Pair<String, Integer>> readStepRecordFromFile() {
        String[] fileNames = getFileNames(); // 获取文件夹下的文件名
        for (String file : fileNames) {
            showLogs("file: " + file);
        }
        return null;
    }

    /**
     * 使用{@link DateFileFilter}获取满足条件的文件名
     */
    public static String[] getFileNames() {
        final File fileDir = StoreConverter.createDirectory(".cypedometer" +
                File.separator +
                ".step");
        DateFileFilter filter = new DateFileFilter();
        // Filtering happens during listing, so this call also deletes rejected files; list returns
        // null if the folder is missing or unreadable.
        String names[] = fileDir.list(filter);
        if (null == names) {
            names = new String[0];
        }
        // Names starting with zero-padded yyyy-MM-dd dates sort oldest first.
        Arrays.sort(names);
        return names;
    }


    /**
     * 创建sdcard上的目录, 若同名文件存在则先删除
     */
    private static File createDirectory(String path) {
        final File dir = getTempDataPath(path);
        showLogs("dir: " + dir.toString());
        boolean fixMakeDirErr = true;
        boolean isDirExist = true;
        if (!dir.exists()) {
            isDirExist = dir.mkdirs();
        } else {
            // A plain file with the folder's name blocks creation, so it is removed first; mkdir
            // suffices because its parent already held that file.
            if (!dir.isDirectory()) {
                fixMakeDirErr = dir.delete();
                isDirExist = dir.mkdir();
            }
        }
        if (!isDirExist || !fixMakeDirErr) {
            showLogs("文件夹创建失败");
        }
        return dir;
    }

    public static File getTempDataPath(String path) {
        return new File(new File(Environment.getExternalStorageDirectory(), ".GarsavioDoctor"), path);
    }

    private static void showLogs(String message) {
        final String tag = StoreConverter.class.getSimpleName();
        LogUtils.log();
    }


    /**
     * 过滤不需要的文件, 只取startTime之后的文件名,
     * 并删除不需要的文件
     */
    public static class DateFileFilter implements FilenameFilter {

        private final long mStartTime;

        public DateFileFilter() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A lenient Calendar rolls the day back across month and year boundaries, giving
            // midnight five days before today.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - TOTAL_FILE_NUM);
            this.mStartTime = calendar.getTimeInMillis();
        }

        @Override
        public boolean accept(File dir, String filename) {
            final SimpleDateFormat dateFormat;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                long time = dateFormat.parse(filename).getTime();
                // The test is strict: a file named for exactly five days ago parses to that
                // midnight, equals mStartTime and is deleted.
                if (time > this.mStartTime) {
                    return true;
                } else {
                    if (!new File(dir, filename).delete()) {
                        showLogs("删除失败");
                    }
                }
            } catch (ParseException e) {
                // A name that does not start with a date is rejected but left on disk.
                e.printStackTrace();
            }
            return false;
        }
    }

}
