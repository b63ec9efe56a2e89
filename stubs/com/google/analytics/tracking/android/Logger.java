/*
 * Stand-in for the Google Analytics v3 SDK (not served where this project builds): only the members
 * that the app calls. Hits are written to android.util.Log with their fields; nothing is sent.
 */
package com.google.analytics.tracking.android;

public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    private LogLevel logLevel = LogLevel.INFO;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    boolean logs(LogLevel level) {
        return level.compareTo(logLevel) >= 0;
    }
}
