/*
 * Passed to every PreferencesApi call; fileName is final and set once.
 */
package prefs;

/** Which preferences file a call works on; a null name selects the app's default file. */
public class PrefsOptions {

    public final String fileName;

    public PrefsOptions(String fileName) {
        this.fileName = fileName;
    }
}
