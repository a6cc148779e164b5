// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served by
// Maven Central). It keeps the defaults (a map, or an XML resource <defaultsMap><entry><key>..</key>
// <value>..</value></entry></defaultsMap> parsed from the app's resources), fetches from an in-process
// template instead of the Firebase servers (empty until a test publishes one with publishTemplate),
// honours the minimum fetch interval, and serves active values before defaults as the SDK does.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every method here finishes on the calling thread, and each Task it returns is already complete,
 * whereas the SDK runs its setters and fetch in the background and completes their Tasks later.
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;
    /** What the Firebase console would serve: replaced by publishTemplate. */
    private static Map<String, String> template = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    private long fetchTimeMillis = -1L;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Stand-in only: the values the next fetch receives (the template published on the console). */
    public static synchronized void publishTemplate(Map<String, String> values) {
        template = new HashMap<>(values);
    }

    /** Stand-in only: a new install of the app, which has fetched nothing yet, and an empty console. */
    public static synchronized void reset() {
        instance = null;
        template = new HashMap<>();
    }

    /**
     * Only the minimum fetch interval is read here; the fetch timeout, which the SDK applies to
     * its network request, has no effect because nothing is fetched over the network.
     */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            this.defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        defaults.clear();
        defaults.putAll(parseDefaults(context, resourceId));
        return Tasks.forResult(null);
    }

    /** Fetches (unless the last fetch is younger than the minimum interval), then activates. */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        long minimumIntervalMillis = settings.getMinimumFetchIntervalInSeconds() * 1000L;
        if (fetchTimeMillis == -1L || now - fetchTimeMillis >= minimumIntervalMillis) {
            synchronized (FirebaseRemoteConfig.class) {
                fetched = new HashMap<>(template);
            }
            fetchedActivated = false;
            fetchTimeMillis = now;
        }
        boolean activated = fetched != null && !fetchedActivated;
        if (activated) {
            active = fetched;
            fetchedActivated = true;
        }
        // The returned Task always succeeds, unlike the SDK's, which can fail on network or server
        // throttling errors; a fetch within the minimum interval leaves the values as they are, so
        // a second call returns false.
        return Tasks.forResult(activated);
    }

    public synchronized String getString(String key) {
        String value = value(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(String key) {
        for (String value : new String[]{active.get(key), defaults.get(key)}) {
            if (value != null && TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized long getLong(String key) {
        for (String value : new String[]{active.get(key), defaults.get(key)}) {
            try {
                if (value != null) {
                    return Long.valueOf(value);
                }
            } catch (NumberFormatException ignored) {
                // the SDK falls through to the default value
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    public synchronized double getDouble(String key) {
        for (String value : new String[]{active.get(key), defaults.get(key)}) {
            try {
                if (value != null) {
                    return Double.valueOf(value);
                }
            } catch (NumberFormatException ignored) {
                // the SDK falls through to the default value
            }
        }
        return DEFAULT_VALUE_FOR_DOUBLE;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final long fetchTime = fetchTimeMillis;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public long getFetchTimeMillis() {
                return fetchTime;
            }
        };
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static Map<String, String> parseDefaults(Context context, int resourceId) {
        Map<String, String> result = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            result.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        return result;
    }
}
