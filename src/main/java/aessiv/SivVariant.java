/*
 * Three prefix modes, used by SivSettings as an AES-SIV key's variant.
 */
package aessiv;

/** How an AES-SIV key marks its ciphertexts: no prefix, or a 5-byte CRUNCHY or TINK prefix. */
public enum SivVariant {
    NO_PREFIX,
    CRUNCHY,
    TINK
}
