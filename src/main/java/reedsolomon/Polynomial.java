/*
 * Stores field polynomials as coefficient arrays and provides evaluation, addition and scalar
 * multiplication. Each result is a new Polynomial built through the constructor, which trims
 * leading zeros, or an existing instance when the result would be unchanged.
 */
package reedsolomon;

import java.util.Arrays;


/** A polynomial over a GaloisField; coefficients run from the highest degree down to the constant. */
public final class Polynomial {

    public final GaloisField field;
    public final int[] coefficients;

    public Polynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        // leading zeros are dropped so that degree() is right
        int first = 0;
        // The loop stops at the last element, so an all-zero array becomes the single coefficient
        // 0 and isZero holds.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        // With no leading zeros the caller's array is kept as is, so changing that array later
        // changes this polynomial.
        this.coefficients = first == 0 ? coefficients : Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    // The coefficient of x^degree
    public int getCoefficient(int degree) {
        // Indexes from the end: for {5, 0, 7}, getCoefficient(0) is 7 and getCoefficient(2) is 5.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            // Horner's rule: multiply the running value by a and add the next coefficient; at a =
            // 0 this returns the constant term.
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public Polynomial addOrSubtract(Polynomial other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] small = coefficients;
        int[] large = other.coefficients;
        if (small.length > large.length) {
            small = other.coefficients;
            large = coefficients;
        }
        int[] sum = new int[large.length];
        // Adding and subtracting are both XOR; the shorter array is aligned with the low-degree
        // end, so {1,2,3} plus {4,5} gives {1,6,6}.
        int offset = large.length - small.length;
        System.arraycopy(large, 0, sum, 0, offset);
        for (int i = offset; i < large.length; i++) {
            sum[i] = small[i - offset] ^ large[i];
        }
        // Equal leading terms cancel, so {1,2} plus {1,3} gives {0,1}, which the constructor trims
        // to {1}.
        return new Polynomial(field, sum);
    }

    public Polynomial multiply(int scalar) {
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new Polynomial(field, product);
    }

    @Override
    public String toString() {
        return Arrays.toString(coefficients);
    }
}
