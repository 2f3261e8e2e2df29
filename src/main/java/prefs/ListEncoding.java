/*
 * Tags the form of a stored string in EncodedValue: JSON, platform or unexpected.
 */
package prefs;

public enum ListEncoding {
    JSON_ENCODED,
    PLATFORM_ENCODED,
    UNEXPECTED_STRING
}
