/*
 * Logging helper whose output is switched on only by Constants.openPjFileDebug. The printLog
 * overloads send text to android.util.Log, at WARN unless a level is given. writeLog prints to
 * logcat first and then appends a timestamped block to the file at getLogPath. The file write
 * happens only when checkCanWriteLog accepts the type under the m_level and m_logType chosen by
 * setDefault through initLogs.
 */
package com.dorrerel.tools;

import android.annotation.SuppressLint;
import android.util.Log;

import app.text.CommonUtils;

import com.dorrerel.contants.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogs {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    static final long m_maxFileLength = 5 * 1024 * 1024;
    /**
     * These defaults stay in force until initLogs runs. With debug off, setDefault moves both to
     * NONE, and checkCanWriteLog then refuses every type.
     */
    static LogsLevel m_level = LogsLevel.All;
    static LogsType m_logType = LogsType.Normal;

    public static void initLogs() {
        setDefault();
    }

    static void setDefault() {
        if (Constants.openPjFileDebug) {
            m_level = LogsLevel.All;
            m_logType = LogsType.Normal;
        } else {
            m_level = LogsLevel.NONE;
            m_logType = LogsType.NONE;
        }
    }

    /**
     * Nothing is printed when debug is off or content is null. Any level outside VERBOSE to ERROR,
     * such as Log.ASSERT (7), falls to WARN.
     */
    public static void printLog(int level, String tag, String content) {
        if (!Constants.openPjFileDebug) {
            return;
        }

        if (null == content) {
            return;
        }

        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, content);
                break;
            case Log.DEBUG:
                Log.d(tag, content);
                break;
            case Log.INFO:
                Log.i(tag, content);
                break;
            case Log.WARN:
                Log.w(tag, content);
                break;
            case Log.ERROR:
                Log.e(tag, content);
                break;
            default:
                Log.w(tag, content);
                break;
        }
    }

    public static String getLogPath() {
        // Joins FileManager.LOG_PATH with /vLog.x.
        return CommonUtils.buildString(new StringBuilder(), FileManager.LOG_PATH, "/vLog.x");
    }

    public static void printLog(String str) {
        printLog("dorrerel", str);
    }

    public static void printLog(String tag, String content) {
        printLog(Log.WARN, tag, content);
    }

    /**
     * ERROR level under the fixed tag dorrerel_log.
     */
    public static void printDorrerelLog(String content){
        printLog(Log.ERROR,"dorrerel_log",content);
    }

    public static void printException(Exception e) {
        if (Constants.openPjFileDebug) {
            Log.e("dorrerel", Log.getStackTraceString(e));
        }
    }

    public static void printException(String tag, Exception e) {
        if (Constants.openPjFileDebug) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }

    public static void writeLog(LogsType type, String content) {
        writeLog(type, type.toString(), content);
    }

    public static void writeLog(LogsType type, String tag, String content) {
        writeLog(type, tag, content, null);
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeLog(LogsType type, String tag, String content, Exception exception) {
        if (!Constants.openPjFileDebug) {
            return;
        }

        // Errors from logcat output are swallowed, so the file write below is still tried.
        try {
            if (null != exception) {
                // With an exception, the tag argument is ignored in favour of dorrerel, and null
                // content logs as an empty string.
                Log.e("dorrerel", null == content ? "" : content, exception);
            } else {
                printLog(tag, content);
            }
        } catch (Exception e) {
        }

        try {
            // Null content, or a type the filter refuses, stops here after the logcat output.
            if (null == content || !checkCanWriteLog(type)) {
                return;
            }

            // hh is the 12-hour field with no AM/PM marker, so 13:05 and 01:05 both print as
            // 01:05.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n\r\n=====================================\r\n")
                    .append("timer:").append(str)
                    .append("\r\n").append("tag:").append(tag)
                    .append("\r\n").append("msg:").append("\r\n")
                    .append(content).append("\r\n");
            FileManager.getInstance().writeLogToSdCard(getLogPath(), sb.toString());
        } catch (Exception e) {
            // If formatting or the file write throws, the message goes to logcat at ERROR instead.
            printLog(Log.ERROR, tag, content);
        }
    }

    public static void uploadErrorMsg(String message) {

    }

    public static void uploadLog() {

    }

    public static boolean checkCanWriteLog(LogsType type) {
        // Either setting at NONE turns off file output for every type.
        if (m_level.getCode() == LogsLevel.NONE.getCode() || m_logType.getCode() == LogsType.NONE.getCode()) {
            return false;
        }
        boolean flag = false;
        // Each level admits a type whose code is at or above a threshold. All accepts any type,
        // Normal accepts only Normal (4), UI takes UI and Normal, Comm takes codes 2 to 4, and
        // Program takes Socket_comm (1) and up. Example: level UI with type Comm gives 2 >= 3,
        // which is false.
        switch (m_level) {
            case All:
                flag = true;
                break;
            case Normal:
                if (type.getCode() >= LogsType.Normal.getCode()) {
                    flag = true;
                }
                break;
            case UI:
                if (type.getCode() >= LogsType.UI.getCode()) {
                    flag = true;
                }
                break;
            case Comm:
                if (type.getCode() >= LogsType.Comm.getCode()) {
                    flag = true;
                }
                break;
            case Program:
                if (type.getCode() >= LogsType.Socket_comm.getCode()) {
                    flag = true;
                }
                break;
        }

        return flag;
    }

    /**
     * 日志等级
     */
    public enum LogsLevel {
        /**
         * NONE:无
         * Program:程序
         * Comm:通信
         * UI:界面
         * Normal:一般性
         * All:全部
         */
        NONE(0)
        , Program(1)
        , Comm(2)
        , UI(3)
        , Normal(4)
        , All(5)
        ;

        private int code = 0;

        LogsLevel(int code) {
            this.code = code;
        }

        /**
         * 根据code获取枚举值
         *
         * @param code code
         * @return LogsLevel
         */
        public static LogsLevel valueOfDefault(int code) {
            // Linear scan over values(); an unknown code such as 9 returns NONE rather than
            // throwing.
            for (LogsLevel temp : values()) {
                if (temp.getCode() == code) {
                    return temp;
                }
            }
            return NONE;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 日志类型
     */
    public enum LogsType {
        /**
         * NONE:无
         * Socket_comm:Socket通信
         * Comm:通信
         * UI:界面
         * Normal:一般性
         */
        NONE(0)
        , Socket_comm(1)
        , Comm(2)
        , UI(3)
        , Normal(4);

        private int code = 0;

        LogsType(int code) {
            this.code = code;
        }

        /**
         * 根据code获取枚举值
         *
         * @param code code
         * @return LogsType
         */
        public static LogsType valueOfDefault(int code) {
            // Same lookup as LogsLevel.valueOfDefault, with NONE for any code not listed.
            for (LogsType temp : values()) {
                if (temp.getCode() == code) {
                    return temp;
                }
            }
            return NONE;
        }

        public int getCode() {
            return code;
        }
    }
}
