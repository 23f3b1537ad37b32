/*
 * Wraps one private SharedPreferences file behind a lazily made singleton whose Context is
 * App.getInstance(), so it works only after App.onCreate. saveData picks a preference type from
 * the value's runtime class, and the typed load methods must be asked for the matching type.
 * Objects round-trip through JSON via loadObjectData. The install UUID and the credential keys are
 * handled here directly.
 */
package gr.bribenor.com.clickdelivery;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.bribenor.com.clickdelivery.api.GsonHelper;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * The app's key-value store over one SharedPreferences file. Booleans, strings and numbers are
 * kept as preference values; any other object is kept as its JSON, written and read with the
 * app's Gson (GsonHelper).
 */
public class Storage {

    private static final String PREFERENCES_NAME = "clickdelivery_storage";

    private static final String KEY_APP_UUID = "pref_key_app_uuid";

    /**
     * The keys of the stored log-in: email and password, or one of the tokens.
     */
    private static final String[] USER_CREDENTIAL_KEYS = {
            "pref_key_user_email",
            "pref_key_user_password",
            "pref_key_fb_token",
            "pref_key_google_token",
            "pref_key_magic_link_token"
    };

    private static Storage sInstance;

    private final SharedPreferences mPreferences;
    private final Gson mGson;

    private Storage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mGson = GsonHelper.build();
    }

    /**
     * Created on the first call; every later call returns the same instance over the same file.
     */
    public static Storage getInstance() {
        if (sInstance == null) {
            sInstance = new Storage(App.getInstance());
        }
        return sInstance;
    }

    /**
     * Integers and longs are stored as longs, floats and doubles as floats; loadIntData,
     * loadLongData and loadFloatData read them back. A null value removes the key.
     */
    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Checked first, so saveData(key, null) behaves like removeData(key).
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer || value instanceof Long) {
            // Both widen to long, so an int saved as 5 is stored as 5L, and loadIntData casts it
            // back down.
            editor.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            // Doubles are narrowed to float, so 0.1d comes back as the float nearest 0.1, not the
            // same double.
            editor.putFloat(key, ((Number) value).floatValue());
        } else {
            // Anything else, lists and model objects included, becomes a JSON string, so
            // loadStringData on that key returns the raw JSON.
            editor.putString(key, mGson.toJson(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // load right after this sees the new value.
        editor.apply();
    }

    public void removeData(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Null when nothing is stored under the key or the stored JSON does not parse.
     */
    public <T> T loadObjectData(String key, Class<T> type) {
        return loadJson(key, type);
    }

    /**
     * For generic types such as lists: new TypeToken&lt;List&lt;CartProduct&gt;&gt;() {}.
     */
    public <T> T loadObjectData(String key, TypeToken<T> type) {
        return loadJson(key, type.getType());
    }

    private <T> T loadJson(String key, Type type) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Gson reports malformed JSON with unchecked exceptions, which end here as null, the
            // same result as an absent key.
            return mGson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean loadBooleanData(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public String loadStringData(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public long loadLongData(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public int loadIntData(String key, int defaultValue) {
        return (int) mPreferences.getLong(key, defaultValue);
    }

    public float loadFloatData(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public void clearUserCredentials() {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : USER_CREDENTIAL_KEYS) {
            editor.remove(key);
        }
        // All five keys go in one edit, so they are removed together.
        editor.apply();
    }

    public static boolean hasAppUUID() {
        // Lets a caller tell a first start from a later one before getAppUUID creates the value.
        return getInstance().mPreferences.contains(KEY_APP_UUID);
    }

    /**
     * The install's UUID; the first call creates and stores a random one.
     */
    public static String getAppUUID() {
        Storage storage = getInstance();
        String uuid = storage.mPreferences.getString(KEY_APP_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            storage.mPreferences.edit().putString(KEY_APP_UUID, uuid).apply();
        }
        return uuid;
    }
}
