/*
 * Nine constants: each of EAX, GCM and GCM-SIV combined with each of the three prefix modes.
 */
package aead;

/** How an AEAD key marks its ciphertexts: no prefix, or a 5-byte CRUNCHY or TINK prefix. */
public enum AeadVariant {
    EAX_NO_PREFIX,
    EAX_CRUNCHY,
    EAX_TINK,
    GCM_NO_PREFIX,
    GCM_CRUNCHY,
    GCM_TINK,
    GCM_SIV_NO_PREFIX,
    GCM_SIV_CRUNCHY,
    GCM_SIV_TINK
}
