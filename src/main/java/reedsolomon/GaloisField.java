/*
 * Builds the exponent and logarithm tables of a binary extension field once, then multiplies and
 * inverts elements by adding or negating logarithms modulo size - 1. It also keeps ready-made zero
 * and one polynomials for Polynomial code to return.
 */
package reedsolomon;

/** A Galois field GF(size) with the exp/log tables the Reed-Solomon decoder works with. */
public final class GaloisField {

    // The QR code field: x^8 + x^4 + x^3 + x^2 + 1, generator base 0
    public static final GaloisField DEFAULT = new GaloisField(0x011D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final Polynomial zero;
    public final Polynomial one;

    // primitive: the field's irreducible polynomial; the generator is 2
    public GaloisField(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            // When doubling reaches size, the value is reduced by the primitive polynomial; with
            // 0x011D and 256, step 8 turns 256 into 29.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Only size - 1 entries are filled because the powers repeat after that; logTable[0] stays
        // 0, so multiply and inverse must check for zero first.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new Polynomial(this, new int[]{0});
        this.one = new Polynomial(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - 1 - logTable[a]];
    }
}
