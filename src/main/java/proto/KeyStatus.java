/*
 * KeyEntry.status converts by ordinal, so the order of constants must not change.
 */
package proto;

/** In the order of Tink's KeyStatusType. */
public enum KeyStatus {
    UNKNOWN_STATUS,
    ENABLED,
    DISABLED,
    DESTROYED
}
