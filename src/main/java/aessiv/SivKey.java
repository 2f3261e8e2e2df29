package aessiv;

/** An AES-SIV key whose parameters and key material were checked by KeyStoreCipher. */
public class SivKey {
}
