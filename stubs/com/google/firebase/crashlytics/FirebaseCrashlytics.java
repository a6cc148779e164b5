// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, not served
// by Maven Central). Non-fatal reports are kept in memory instead of being uploaded: each report holds
// the exception and the custom keys as they were when it was recorded. A test reads them with
// getRecordedExceptions() and getCustomKeys().
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    /** One non-fatal report. */
    public static final class Report {
        public final Throwable throwable;
        public final Map<String, String> customKeys;

        Report(Throwable throwable, Map<String, String> customKeys) {
            this.throwable = throwable;
            this.customKeys = customKeys;
        }
    }

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final List<Report> reports = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        reports.add(new Report(throwable, Collections.unmodifiableMap(new LinkedHashMap<>(customKeys))));
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** The non-fatal reports recorded so far, oldest first. */
    public synchronized List<Report> getRecordedExceptions() {
        return new ArrayList<>(reports);
    }

    /** The custom keys as they are now. */
    public synchronized Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
