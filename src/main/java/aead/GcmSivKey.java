package aead;

/** An AES-GCM-SIV key whose parameters and key material were checked by KeyStoreCipher. */
public class GcmSivKey {
}
