/*
 * computeAesCmac takes the input bytes and the number of output bytes wanted.
 */
package prf;

/** A keyed function whose output an attacker without the key cannot tell from random bytes. */
public interface PseudoRandomFunction {

    byte[] computeAesCmac(byte[] data, int outputLength);
}
