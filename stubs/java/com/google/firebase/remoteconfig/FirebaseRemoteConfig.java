// Stand-in for Firebase Remote Config (outside code that cannot run here): there is no server, so
// fetchAndActivate() completes successfully with false (nothing new activated) and every getter
// answers from the in-app defaults that setDefaultsAsync(xmlResId) read from the app's resources
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>). The context for
// reading them is the running application, found through ActivityThread as there is no
// FirebaseApp here.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final Set<String> TRUE_STRINGS = Set.of("1", "true", "t", "yes", "y", "on");
    private static final Set<String> FALSE_STRINGS = Set.of("0", "false", "f", "no", "n", "off", "");

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /**
     * Unlike Firebase, whose getInstance() throws IllegalStateException while the default
     * FirebaseApp is not initialized, this stub makes its single instance on the first call
     * without any app.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Replaces the in-app defaults with those of the given res/xml defaults file. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, String> parsed = readDefaults(applicationContext(), resourceId);
            synchronized (this) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            // Here a malformed defaults file fails the returned task and leaves the earlier
            // defaults in place. Firebase's own defaults parser instead logs such an XML error and
            // keeps the entries it read before the error.
            return Tasks.forException(e);
        }
    }

    /** No server to fetch from: completes at once with false, the active values unchanged. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value;
        synchronized (this) {
            value = defaults.get(key);
        }
        return new Value(value == null ? "" : value);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        try {
            return getValue(key).asBoolean();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public long getLong(String key) {
        try {
            return getValue(key).asLong();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    private static Context applicationContext() throws ReflectiveOperationException {
        Object application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (application == null) {
            throw new IllegalStateException("No running application to read the defaults from");
        }
        return (Context) application;
    }

    private static Map<String, String> readDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> result = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        result.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        }
        return result;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String text;

        Value(String text) {
            this.text = text;
        }

        @Override
        public String asString() {
            return text;
        }

        @Override
        public boolean asBoolean() {
            String normalized = text.trim().toLowerCase(Locale.ROOT);
            if (TRUE_STRINGS.contains(normalized)) {
                return true;
            }
            if (FALSE_STRINGS.contains(normalized)) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
        }

        @Override
        public long asLong() {
            if (text.isEmpty()) {
                return 0L;
            }
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
            }
        }
    }
}
