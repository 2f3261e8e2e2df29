/*
 * Each operation names a key or an allow list, plus a PrefsOptions that chooses the file. Setters
 * write one typed value and getters read one back. The list-based calls clear, read or filter many
 * keys at once.
 */
package prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Typed access to an app's SharedPreferences, as the platform side of a preferences plugin. */
public interface PreferencesApi {

    void setBool(String key, boolean value, PrefsOptions options);

    void setString(String key, String value, PrefsOptions options);

    void setStringDirect(String key, String value, PrefsOptions options);

    void setLong(String key, long value, PrefsOptions options);

    void setDouble(String key, double value, PrefsOptions options);

    void setStringList(String key, List value, PrefsOptions options);

    void clearKeys(List allowList, PrefsOptions options);

    Map getAll(List allowList, PrefsOptions options);

    Boolean getBool(String key, PrefsOptions options);

    String getString(String key, PrefsOptions options);

    Long getLong(String key, PrefsOptions options);

    Double getDouble(String key, PrefsOptions options);

    ArrayList getStringList(String key, PrefsOptions options);

    /**
     * Unlike getString, this returns the string together with its ListEncoding tag.
     */
    EncodedValue getValueWithType(String key, PrefsOptions options);

    List getFilteredKeys(List allowList, PrefsOptions options);
}
