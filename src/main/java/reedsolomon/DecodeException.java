/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package reedsolomon;

/** Thrown when a Reed-Solomon codeword has more errors than can be corrected. */
public final class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
