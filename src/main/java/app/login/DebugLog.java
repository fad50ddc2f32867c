/*
 * Writes debug messages to the Android log through a shared static settings object. log formats
 * the message and hands it to LogPrinter.println, which adds the caller's file name and line from
 * the current thread's stack trace to the tag when the level is DEBUG or lower. error always
 * writes an error entry tagged with the settings tag alone.
 */
package app.login;

import android.util.Log;

public final class DebugLog {
    protected static LogSettings settings = new LogSettings();
    protected static LogPrinter printer = new LogPrinter();
    public static int log(Object msg, Object ... args) {
        // Any level above DEBUG silences log and returns 0; the default VERBOSE level prints
        // everything.
        if (settings.level > Log.DEBUG) {
            return 0;
        }
        final String message;
        if (msg != null) {
            if (args.length > 0) {
                // Args are applied as format arguments only when at least one is passed, so a
                // message containing % with no args prints unchanged.
                message = String.format(msg.toString(), args);
            } else {
                message = msg.toString();
            }
        } else {
            // A null msg prints the literal text null instead of throwing.
            message = "null";
        }
        return LogPrinter.println(message);
    }
    /**
     * Logs an error about source (its class name is shown) at any level setting.
     */
    public static int error(Object source, String msg) {
        return Log.e(settings.tag, (source == null ? "null" : source.getClass().getSimpleName()) + ": " + msg);
    }
    public static final class LogSettings {
        protected int level = Log.VERBOSE;
        protected String label = "";
        protected String tag = "";

        protected LogSettings() {}
    }
    public static final class LogPrinter {
        public LogPrinter() {}
        public static int println(String msg) {
            final String msgTag;
            if (DebugLog.settings.level <= Log.DEBUG) {
                StackTraceElement[] s = Thread.currentThread().getStackTrace();
                // The frame is taken at a fixed depth in the stack, so the number of calls between
                // the logging site and this method decides which file and line appear in the tag.
                StackTraceElement element = s[5];
                msgTag = new StringBuilder().append(DebugLog.settings.tag).append("/")
                        .append(element.getFileName()).append(":")
                        .append(element.getLineNumber()).toString();
            } else {
                msgTag = DebugLog.settings.tag;
            }
            // Below or at DEBUG the message is prefixed with a fixed label and the current thread
            // name.
            return Log.println(Log.DEBUG, msgTag, DebugLog.settings.level <= Log.DEBUG
                    ? String.format("%s %s %s", "MFP", Thread.currentThread().getName(), msg)
                            : msg);
        }
    }
}
