package aead;

/** An AES-EAX key whose parameters and key material were checked by KeyStoreCipher. */
public class EaxKey {
}
