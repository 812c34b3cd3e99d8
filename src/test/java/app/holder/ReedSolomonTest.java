/*
 * Checks the ResourceHolder Reed-Solomon decoder against codewords made by the ZXing encoder, for
 * the QR field and for a Data Matrix field with generator base 1. With 10 check words, up to 5
 * word errors can be corrected.
 */
package app.holder;

import static org.junit.Assert.assertArrayEquals;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reedsolomon.DecodeException;
import reedsolomon.GaloisField;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class ReedSolomonTest {

    @Before
    public void setUp() {
        TestPage.initX5();
    }

    // 20 data words and 10 check words
    private static int[] codeword(GenericGF field) {
        int[] words = new int[30];
        for (int i = 0; i < 20; i++) {
            words[i] = (i * 37 + 11) & 0xFF;
        }
        // The encoder fills the last 10 words in place, computed from the first 20.
        new ReedSolomonEncoder(field).encode(words, 10);
        return words;
    }

    private static int[] damaged(int[] words, int... positions) {
        int[] copy = words.clone();
        for (int p : positions) {
            // XORs in a value that is non-zero for every position below 30, so each listed word
            // really changes.
            copy[p] ^= 0x5A + p;
        }
        return copy;
    }

    @Test
    public void qrCodewordIsRepairedInPlaceAndAnUndamagedOneKept() throws DecodeException {
        ResourceHolder decoder = new ResourceHolder(0, GaloisField.DEFAULT);
        int[] sent = codeword(GenericGF.QR_CODE_FIELD_256);
        // Five errors, the most that 10 check words can correct.
        int[] received = damaged(sent, 0, 7, 13, 22, 29);
        decoder.correctErrors(received, 10);
        assertArrayEquals(sent, received);
        received = sent.clone();
        decoder.correctErrors(received, 10);
        assertArrayEquals(sent, received);
    }

    @Test(expected = DecodeException.class)
    public void tooManyErrorsThrow() throws DecodeException {
        // Eight damaged words exceed the five that can be corrected.
        int[] received = damaged(codeword(GenericGF.QR_CODE_FIELD_256), 1, 3, 5, 8, 13, 21, 25, 28);
        new ResourceHolder(0, GaloisField.DEFAULT).correctErrors(received, 10);
    }

    @Test
    public void dataMatrixFieldWithGeneratorBaseOneCorrects() throws DecodeException {
        int[] sent = codeword(GenericGF.DATA_MATRIX_FIELD_256);
        int[] received = damaged(sent, 2, 9, 17, 26);
        // Built with the same polynomial and base as ZXing's Data Matrix field, so encoder and
        // decoder agree on the code.
        new ResourceHolder(0, new GaloisField(0x012D, 256, 1)).correctErrors(received, 10);
        assertArrayEquals(sent, received);
    }
}
