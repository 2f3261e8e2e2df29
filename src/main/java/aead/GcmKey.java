package aead;

/** An AES-GCM key whose parameters and key material were checked by KeyStoreCipher. */
public class GcmKey {
}
