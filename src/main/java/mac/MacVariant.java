/*
 * CMAC and HMAC each get four constants, one per prefix style.
 */
package mac;

/** How a MAC key marks its tags: no prefix, or a 5-byte LEGACY, CRUNCHY or TINK prefix. */
public enum MacVariant {
    CMAC_NO_PREFIX,
    CMAC_LEGACY,
    CMAC_CRUNCHY,
    CMAC_TINK,
    HMAC_NO_PREFIX,
    HMAC_LEGACY,
    HMAC_CRUNCHY,
    HMAC_TINK
}
