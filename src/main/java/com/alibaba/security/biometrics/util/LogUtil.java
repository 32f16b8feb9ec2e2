/*
 * Sends log messages to Android's logcat under one shared tag, gated by a global on/off switch and
 * a minimum level, and can also append each message to a text file. Every logging method checks
 * ENABLE and compares LOGLEVEL with its own level before calling Log. When LOGTOFILE is set, it
 * then calls writeLogFile. The exception variants also write a one-line stack built by getStack.
 * All settings and the log file are mutable static state shared by every caller.
 */
package com.alibaba.security.biometrics.util;

import android.util.Log;

import com.alibaba.security.biometrics.face.auth.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来输出日志
 */
public class LogUtil {

    public static boolean ENABLE = true; // 日志是否打开
    public static boolean LOGTOFILE = false; //日志是否记录在本地
    /**
     * A message goes out only when LOGLEVEL is at or below the method's level: LOGLEVEL 2 lets w
     * and e through but drops d and i, and 4 drops everything.
     */
    public static int LOGLEVEL = 0; // 日志级别
    public static int LOGLEVEL_DEBUG = 0;
    public static int LOGLEVEL_INFO = 1;
    public static int LOGLEVEL_WARNING = 2;
    public static int LOGLEVEL_ERROR = 3;
    public static int LOGLEVEL_NONE = 4;
    public static String TAG = "LogUtil";

    /**
     * Created on the first file write and then reused, so all later messages go to the file named
     * after that first write's timestamp.
     */
    public static File LOGFILE;

    /**
     * debug优先级别输出日志信息
     */
    public static void d(String msg) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_DEBUG && msg != null) {
            Log.d(TAG, msg);
            if (LOGTOFILE) {
                writeLogFile(msg);
            }
        }
    }

    public static void writeLogFile(String msg) {
        // The same second-resolution timestamp names the file on first use and is written ahead of
        // every message.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        if (LOGFILE == null) {
            String path = "/sdcard/livenessResult/";

            LOGFILE = new File(path + date + "_logutil.txt");
        }

        FileUtil.writeFile(LOGFILE, date, true);
        FileUtil.writeFile(LOGFILE, msg, true);
    }

    /**
     * Returns an empty string for null; otherwise gives the message and then each stack frame,
     * space-separated on one line, with "null " in place of a missing message.
     */
    public static String getStack(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(e.getMessage() + " ");
        if (e.getStackTrace() != null) {
            StackTraceElement[] ste = e.getStackTrace();

            for (StackTraceElement element : ste) {
                builder.append(element + " ");
            }
        }

        return builder.toString();
    }

    /**
     * error优先级别输出日志信息
     */
    public static void e(String msg) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && msg != null) {
            Log.e(TAG, msg);
            if (LOGTOFILE) {
                writeLogFile(msg);
            }
        }
    }

    public static void w(String msg) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_WARNING && msg != null) {
            Log.w(TAG, msg);
            if (LOGTOFILE) {
                writeLogFile(msg);
            }
        }
    }

    public static void i(String msg) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && msg != null) {
            Log.i(TAG, msg);
            if (LOGTOFILE) {
                writeLogFile(msg);
            }
        }
    }

    /**
     * 输出异常的log
     */
    public static void i(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                // Message and stack are two separate writeLogFile calls, so each gets its own
                // timestamp entry.
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }
    }

    public static void i(String method, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }
    }

    /**
     * 输出异常的log
     */
    public static void e(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }
    }

    public static void e(String method, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(TAG, e.getMessage(), e);
            if (LOGTOFILE) {
                writeLogFile(e.getMessage());
                writeLogFile(getStack(e));
            }
        }
    }
}
