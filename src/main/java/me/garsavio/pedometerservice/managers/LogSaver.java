/*
 * Lazily created single instance around one log file: readLogFile returns its full text and
 * deleteLogFile removes it, returning null or false while logFile is null. currentTimestamp builds
 * a bracketed time prefix for log lines.
 */
package me.garsavio.pedometerservice.managers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.garsavio.pedometerservice.utils.LogUtils;

/**
 * 用于存储日志
 */
public class LogSaver {
    private static final String LOGS_DIR_NAME = "logs";
    private static final int MAX_LOG_BYTES = 10 * 1000 * 1000;

    private static LogSaver instance;
    private File logFile;

    private LogSaver(){
    }

    /**
     * The first call creates the instance; later calls return the same one.
     */
    public static LogSaver getInstance() {
        if (instance == null) {
            instance = new LogSaver();
        }
        return instance;
    }

    private static void initialize(){

    }

    private static String currentTimestamp(){
        SimpleDateFormat format = new SimpleDateFormat("[yyyyMMdd-HH:mm:ss]: ", Locale.ENGLISH);
        return format.format(new Date());
    }

    /**
     * 读取日志文件
     */
    private String readLogFile(){
        // Reads UTF-8 line by line and ends every line with a newline; any read failure yields
        // null.
        String logContents = null;
        if (logFile != null) {
            try (FileInputStream fis = new FileInputStream(logFile);
                 InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                 BufferedReader br = new BufferedReader(isr)) {
                StringBuilder sb = new StringBuilder();
                String text;
                while ((text = br.readLine()) != null) {
                    sb.append(text).append("\n");
                }
                logContents = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logContents;
    }

    /**
     * 删除日志文件
     */
    private boolean deleteLogFile(){
        // Short-circuits to false when no file is set.
        return logFile != null && logFile.delete();
    }

    private static void logInfo(){
        String tag = LogSaver.class.getSimpleName();
        LogUtils.log();
    }

}
