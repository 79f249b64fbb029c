/*
 * Stores pedometer data as small files under a data directory, with separate step and sleep
 * subdirectories from FileUtility. Daily totals are comma-separated text files named by a date key
 * in the root directory: the first field is a timestamp and the rest are step values, written
 * through a temporary file and a rename. Per-day record files in the step and sleep directories
 * collect appended "time#value@" entries that can be read back as JSON, and each of these
 * directories also holds a JSON summary list. One shared instance is created on first use; it
 * caches the sorted root file names until loadFileNames is called again. The largest step count is
 * kept in preferences, and computeMaxStep and writeStepData only ever raise it.
 */
package me.garsavio.Pedometer.Manager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Data.SleepListData;
import me.garsavio.Pedometer.Data.StepListData;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.base.utils.DateUtils;
import me.garsavio.base.utils.FileUtility;
import me.garsavio.base.utils.ModelUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedometerFileManager {
    /**
     * ANDed with false, so the debug-only stack traces stay off whatever ModelUtil.DEBUG holds.
     */
    private static final boolean DEBUG = ModelUtil.DEBUG & false;
    public static final String BACKUP_SUFFIX = ".backup";
    /**
     * Name of the JSON summary file kept inside both the step and the sleep directory; it does not
     * parse as a date, so the date filter never lists it.
     */
    private static final String DAILY_LIST_FILE = "daily_list";
    private static final String ROOT_DIR_NAME = ".cypedometer";
    /**
     * The leading dots make these hidden names, and listFileNames skips any name starting with a
     * dot.
     */
    private static final String STEP_DIR_NAME = ROOT_DIR_NAME + File.separator + ".step";
    private static final String SLEEP_DIR_NAME = ROOT_DIR_NAME + File.separator + ".sleep";
    private static final String TIME_DIR_NAME = ROOT_DIR_NAME + File.separator + ".time";
    private static final String TAG = "PedometerFileManager";
    /**
     * Files dated on or before midnight KEEP_DAYS days ago are deleted as a side effect of
     * listDailyFiles.
     */
    private static final int KEEP_DAYS = 5;
    /**
     * Any type other than TYPE_SLEEP selects the step directory in listDailyFiles and
     * readRecordsJson.
     */
    public final static int TYPE_SLEEP = 1;
    public final static int TYPE_STEP = 2;

    private File rootDir;
    private File sleepDir;
    private File stepDir;
    private File timeDir;
    /**
     * Set only when initDirs has to create the root directory itself.
     */
    private boolean rootDirCreated;

    /**
     * Sorted cache of the root file names; null until getFileNames or loadFileNames fills it.
     */
    private String[] fileNames;
    /**
     * Built once in the constructor, so its cutoff stays fixed at the day the instance was
     * created.
     */
    private DateFileFilter dateFilter;

    private PedometerFileManager() {
        dateFilter = new DateFileFilter();
        initDirs();
    }

    public static final String PREF_MAX_STEP = "pref_max_step";
    private static final int DEFAULT_STEP_GOAL = 10000;

    private static PedometerFileManager sInstance;

    // Accepts only date-named files newer than KEEP_DAYS days ago; older ones are deleted.
    static class DateFileFilter implements FilenameFilter {

        /**
         * Milliseconds at local midnight KEEP_DAYS days before construction. Built during the
         * 10th, it is midnight starting the 5th, so a file for the 5th equals the cutoff, fails
         * the strict test and is deleted, while the 6th is kept.
         */
        long cutoffTime;

        DateFileFilter() {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Calendar is lenient by default, so a day below 1 rolls back into the previous month
            // instead of failing.
            c.set(Calendar.DATE, c.get(Calendar.DATE) - KEEP_DAYS);
            cutoffTime = c.getTimeInMillis();
        }

        @Override
        public boolean accept( File dir, final String name) {
            // Names that do not parse as yyyy-MM-dd, such as daily_list, throw ParseException and
            // are rejected but left on disk.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (sdf.parse(name).getTime() > cutoffTime) {
                    return true;
                } else {
                    // The delete result is ignored; the expired file is left out of the listing
                    // either way.
                    new File(dir, name).delete();
                }
            } catch (ParseException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * The subdirectories come from getStorageFile and the root from getDataDir, and the root is
     * checked last.
     */
    private void initDirs() {
        rootDir = FileUtility.getDataDir();
        sleepDir = ensureDir(SLEEP_DIR_NAME);
        stepDir = ensureDir(STEP_DIR_NAME);
        timeDir = ensureDir(TIME_DIR_NAME);

        // A missing root gets mkdirs so parent directories are created too; a plain file in its
        // place is deleted and replaced with a single-level mkdir.
        if (!rootDir.exists()) {
            rootDirCreated = rootDir.mkdirs();
        } else if (!rootDir.isDirectory()) {
            rootDir.delete();
            rootDirCreated = rootDir.mkdir();
        }
    }

    /**
     * The same create-or-replace rule as for the root; the File is returned even if creation
     * failed.
     */
    private static File ensureDir(String name) {
        File dir = FileUtility.getStorageFile(name);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdir();
        }
        return dir;
    }

    private File getRootDir() {
        if (rootDir == null) {
            initDirs();
        }
        return rootDir;
    }

    /**
     * Created lazily on the first call, and the same instance is returned afterwards.
     */
    public static PedometerFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new PedometerFileManager();
        }
        return sInstance;
    }

    /**
     * Deletes each direct entry with File.delete, which leaves non-empty subdirectories in place,
     * then tries the root itself.
     */
    private void deleteAll() {
        File[] files = getRootDir().listFiles();
        if (files == null) {
            files = new File[0];
        }

        for (File f : files) {
            f.delete();
        }

        getRootDir().delete();
    }

    private int getFileCount() {
        return listFileNames().length;
    }

    /**
     * Unsorted; a null from list() gives an empty array, and hidden names are dropped.
     */
    public String[] listFileNames() {
        String[] files = getRootDir().list();
        if (files == null) {
            files = new String[0];
        } else {
            ArrayList<String> l = new ArrayList<String>();
            for (String name : files) {
                if (!name.startsWith(".")) {
                    l.add(name);
                }
            }
            files = l.toArray(new String[l.size()]);
        }
        return files;
    }

    /**
     * Expired files are deleted during the listing; ascending sort of yyyy-MM-dd strings is also
     * chronological order.
     */
    public String[] listDailyFiles(int type) {
        File dir;
        if (type == TYPE_SLEEP) {
            dir = sleepDir;
        } else {
            dir = stepDir;
        }
        String[] files = dir.list(dateFilter);
        if (files == null) {
            files = new String[0];
        }
        Arrays.sort(files);
        return files;
    }

    private File[] listRootFiles() {
        File[] files = getRootDir().listFiles();
        if (files == null) {
            files = new File[0];
        }
        return files;
    }

    /**
     * Call this after adding or removing daily files, because getFileNames otherwise keeps
     * returning the old cache.
     */
    public void loadFileNames() {
        fileNames = listFileNames();
        Arrays.sort(fileNames);
    }

    public String[] getFileNames() {
        if (fileNames == null) {
            loadFileNames();
        }
        return fileNames;
    }

    private File getRootFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return new File(getRootDir(), name);
        }
    }

    private File getTimeFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return new File(timeDir, name);
        }
    }

    public static int getMaxStep() {
        return PreferenceUtils.get(GarsavioApp.getAppContext(), PREF_MAX_STEP, 0);
    }

    public static void setMaxStep(int step) {
        PreferenceUtils.set(GarsavioApp.getAppContext(), PREF_MAX_STEP, step);
    }

    /**
     * Returns null when no maximum is stored yet (value 0).
     */
    private static Pair<String, Integer> getFakeDay() {
        int maxStep = getMaxStep();
        if (maxStep == 0) {
            return null;
        } else {
            return new Pair<String, Integer>("fake day", maxStep);
        }
    }

    private void initMaxStepIfNeeded() {
        final int compute = getMaxStep();
        if (compute == 0) {
            computeMaxStep();
        }
    }

    /**
     * Scans indices min(count, 30)-1 down to 0 of the cached ascending list, so it checks the 30
     * earliest names. With 45 files it reads indices 29 to 0 and keeps the largest of the stored
     * max and each day's last value.
     */
    public void computeMaxStep() {
        int compute;
        // The count comes from a fresh listing, while getDateNameAt uses the cache and clamps any
        // index past its end to the last entry.
        int size = listFileNames().length > 30 ? 30 : listFileNames().length;
        compute = getMaxStep();

        for (int i = size - 1; i >= 0; i--) {
            PedometerDailyData data = readDailyData(getDateNameAt(i));
            if (data.getLastValue() > compute) {
                compute = data.getLastValue();
            }
        }
        setMaxStep(compute);
    }

    /**
     * Returns the last comma field: "1700000000,120,340" gives 340. A null or empty read gives 0,
     * and a non-numeric field throws NumberFormatException.
     */
    public int readLastStep(String key) {
        File f = getRootFile(key);
        String data = FileUtility.readFile(f);
        if (TextUtils.isEmpty(data)) {
            return 0;
        } else {
            String values[] = data.trim().split(",");
            if (values.length == 0) {
                return 0;
            } else {
                return Integer.valueOf(values[values.length - 1]);
            }
        }
    }

    /**
     * The key is stored on the result so writeDailyData writes it back to the same file.
     */
    public PedometerDailyData readDailyData(String key) {
        PedometerDailyData dailyData = parseDailyData(FileUtility.readFile(getRootFile(key)));
        dailyData.key = key;
        return dailyData;
    }

    /**
     * A missing or unparsable time file yields 0.
     */
    public static long readTimestamp(String key) {
        return parseLongOrZero(FileUtility.readFile(FileUtility.getTimeFile(key)));
    }

    public static void writeTimestamp(PedometerDailyData data) {
        FileUtility.writeFile(FileUtility.getTimeFile(data.key), Long.toString(data.lastUpdate));
    }

    public boolean hasDataFile(String key) {
        return getRootFile(key).exists();
    }

    /**
     * An index past the end is clamped to the last name; with no files it falls back to today's
     * formatted date.
     */
    public String getDateNameAt(int index) {
        String names[] = getFileNames();
        String name;
        if (names == null || names.length == 0) {
            name = CalendarUtils.formatDate(Calendar.getInstance());
        } else {
            if (index >= names.length) {
                index = names.length - 1;
            }
            name = names[index];
        }
        return name;
    }

    /**
     * Searches from the end and returns 0 when the date is absent, which cannot be told apart from
     * a match at index 0.
     */
    public int indexOfDate(String date) {
        int index = 0;
        String names[] = getFileNames();
        for (int i = names.length - 1;i >= 0;i--) {
            if (date.equals(names[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getDateIndex(String date) {
        return indexOfDate(date);
    }

    private PedometerDailyData readDailyDataAt(int index) {
        return readDailyData(getDateNameAt(index));
    }

    /**
     * Parses "time,v1,v2,...": "1700000000000,5,12" gives time 1700000000000 and values [5, 12].
     * Empty input returns a default object with nothing filled in.
     */
    private static PedometerDailyData parseDailyData(String data) {
        PedometerDailyData dailyData;
        if (TextUtils.isEmpty(data)) {
            dailyData = new PedometerDailyData();
        } else {
            String values[] = data.trim().split(",");
            if (values.length == 0) {
                dailyData = new PedometerDailyData();
            } else {
                dailyData = new PedometerDailyData();
                dailyData.time = Long.parseLong(values[0]);
                dailyData.values = new ArrayList<Integer>();
                for (int i = 1; i < values.length; i++) {
                    dailyData.values.add(Integer.valueOf(values[i]));
                }
            }
        }
        return dailyData;
    }

    /**
     * Text with trailing whitespace, such as "123\n", fails parseLong and also yields 0.
     */
    private static long parseLongOrZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        } catch (Throwable tr) {
            return 0;
        }
    }

    /**
     * The inverse of parseDailyData; data.key must be set, since it names the target file.
     */
    public void writeDailyData(PedometerDailyData data) {
        StringBuilder b = new StringBuilder(Long.toString(data.time));
        for (Integer value : data.values) {
            b.append(",");
            b.append(value);
        }
        writeAtomic(data.key, b.toString());
    }

    /**
     * Records are made non-decreasing: any value below the running maximum is replaced by it, so
     * 10,25,20,30 is written as "0,10,25,25,30", where the leading 0 fills the time field.
     */
    private void writeStepDay(StepCounterData.StepCounterDateStep step) {
        String key = CalendarUtils.formatDate(CalendarUtils.parseDate(step.getDate()));
        StringBuilder buf = new StringBuilder("0");
        Integer previous = 0;
        for (Integer v : step.records) {
            buf.append(",");
            if (previous > v) {
                buf.append(previous);
            } else {
                buf.append(v);
                previous = v;
            }
        }
        writeAtomic(key, buf.toString());
    }

    // Writes to a temporary file first, then renames it over the target.
    private void writeAtomic(String key, String data) {
        // The full text is written to the temporary file before the rename, so the target is never
        // left holding part of this write; the rename result is ignored.
        File temp = FileUtility.getTempFile(BACKUP_SUFFIX);
        FileUtility.writeFile(temp, data);
        temp.renameTo(getRootFile(key));
    }

    /**
     * Same record normalization as writeStepDay, but the maximum is taken from each day's
     * getStepCount rather than from its records.
     */
    private void writeStepData(StepCounterData stepCountData) {
        int maxStep = getMaxStep();

        for (StepCounterData.StepCounterDateStep step : stepCountData.getSteps()) {
            if (step.getStepCount() > maxStep) {
                maxStep = step.getStepCount();
            }
            String key = CalendarUtils.formatDate(CalendarUtils.parseDate(step.getDate()));
            StringBuilder buf = new StringBuilder("0");
            Integer previous = 0;
            for (Integer v : step.records) {
                buf.append(",");
                if (previous > v) {
                    buf.append(previous);
                } else {
                    buf.append(v);
                    previous = v;
                }
            }
            writeAtomic(key, buf.toString());
        }

        // The scan starts from the stored max, so the stored max can only go up.
        setMaxStep(maxStep);
    }

    /**
     * Copies a hidden legacy directory on external storage into the root and returns
     * copyDirectory's result.
     */
    private boolean copyFromExternalStorage() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File oldDir = new File(path + "/.GarsavioDoctor/.cypedometer/");
        return FileUtility.copyDirectory(oldDir, getRootDir());
    }

    public File getSleepFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return new File(sleepDir, key);
        }
    }

    public File getStepFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return new File(stepDir, key);
        }
    }

    /**
     * Overwrites the step summary with [{"date":..,"step":..}, ...]. A null list is ignored, and
     * on JSONException nothing is written.
     */
    private void writeStepList(List<StepListData.StepData> dataList) {
        if (dataList != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("date", dataList.get(i).date);
                    jsonObj.put("step", dataList.get(i).steps);
                    jsonArray.put(jsonObj);
                }
                FileUtility.writeFile(new File(stepDir, DAILY_LIST_FILE), jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sleep counterpart, with "date" holding the timestamp and "duration" the length;
     * readSleepList reads this same layout.
     */
    public void writeSleepList(List<SleepListData.SleepData> dataList) {
        if (dataList != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("date", dataList.get(i).timestamp);
                    jsonObj.put("duration", dataList.get(i).duration);
                    jsonArray.put(jsonObj);
                }
                FileUtility.writeFile(new File(sleepDir, DAILY_LIST_FILE), jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends "time#count@" with no newline, so "@" alone separates records.
     */
    public void appendStepRecord(String key, long time, int count) {
        File file = getStepFile(key);
        StringBuffer sb = new StringBuffer();
        String timeString = DateUtils.formatTime(time);
        sb.append(timeString);
        sb.append("#");
        sb.append(count);
        sb.append("@");
        FileUtility.appendToFile(file, sb.toString());
    }

    /**
     * Appends "time#type#value@". TYPE_SLEEP values are truncated to int; others are rounded to
     * four decimals, so 0.123456 becomes 1234.56, rounds to 1235 and is written as 0.1235.
     */
    public void appendSleepRecord(String key, long time, int type, float count) {
        File file = getSleepFile(key);
        StringBuffer sb = new StringBuffer();
        String timeString = DateUtils.formatTime(time);
        sb.append(timeString);
        sb.append("#");
        sb.append(type);
        sb.append("#");
        if (type == TYPE_SLEEP) {
            sb.append((int) count);
        } else {
            sb.append(Math.round(count * 10000f) / 10000f);
        }
        sb.append("@");
        FileUtility.appendToFile(file, sb.toString());
    }

    /** The record files of the days as JSON: {"yyyy-MM-dd": [["time", "value"], ...]}, fields as written. */
    public String readRecordsJson(int type, String[] keys) {
        // Step entries produce two fields per record and sleep entries three; a JSONException
        // stops the loop and returns the days gathered so far.
        JSONObject json = new JSONObject();
        try {
            for (String key : keys) {
                String data = FileUtility.readFile(type == TYPE_SLEEP ? getSleepFile(key) : getStepFile(key));
                JSONArray records = new JSONArray();
                for (String record : TextUtils.isEmpty(data) ? new String[0] : data.split("@")) {
                    // Skips empty pieces from runs such as "@@" in the middle of a file.
                    if (!record.isEmpty()) {
                        records.put(new JSONArray(Arrays.asList(record.split("#"))));
                    }
                }
                json.put(key, records);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns an empty list when the file is missing or empty; otherwise the entries are sorted by
     * SleepData's natural ordering.
     */
    public List<SleepListData.SleepData> readSleepList() {
        String readString = FileUtility.readFile(new File(sleepDir, DAILY_LIST_FILE));
        List<SleepListData.SleepData> dataList = new ArrayList<SleepListData.SleepData>();
        if (!TextUtils.isEmpty(readString)) {
            try {
                JSONArray jsonArray = new JSONArray(readString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    dataList.add(new SleepListData.SleepData(jsonObj.getLong("date"), jsonObj.getInt("duration")));
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                // A file that fails to parse is deleted, so later reads start from an empty list
                // instead of failing each time.
                FileUtility.deleteFile(new File(sleepDir, DAILY_LIST_FILE));
                dataList.clear();
            }
            Collections.sort(dataList);
        }
        return dataList;
    }
}
