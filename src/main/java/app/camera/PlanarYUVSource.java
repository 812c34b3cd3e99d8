/*
 * Exposes a rectangle of a camera frame as a zxing luminance source. It reads the frame's leading
 * Y plane, where each byte is already one luminance value per pixel. left and top place the crop
 * inside a frame that is dataWidth bytes wide. getRow copies one cropped row and getMatrix copies
 * all of them.
 */
package app.camera;

import com.google.zxing.LuminanceSource;

/** The luminance of a crop of a YUV preview frame: its Y plane alone. */
public final class PlanarYUVSource extends LuminanceSource {

    public final byte[] yuvData;
    public final int dataWidth;
    public final int left;
    public final int top;

    public PlanarYUVSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                           int width, int height) {
        super(width, height);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts at (y + top) * dataWidth + left. Example: top 10, left 20,
        // dataWidth 640 and y 0 give an offset of 6420.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // Builds a fresh array on each call. Rows are copied one at a time because crop rows are
        // not contiguous in the frame unless width equals dataWidth.
        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }
}
