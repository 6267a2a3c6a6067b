/*
 * Holds a grid of byte cells addressed by x (column) and y (row) and stored row-major as
 * bytes[y][x]. Callers read and write cells by coordinate or fill the whole grid, and MaskUtil
 * reads the backing array directly through getMatrix. toString prints cells equal to 0 or 1 as
 * digits and any other value as blank.
 */
package com.qr.matrix;

/**
 * width * height数组
 */
public final class ByteMatrix {

    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // The row index comes first, so the array has height rows of width cells each; get and set
        // swap x and y to match.
        bytes = new byte[height][width];// 构造字节矩阵
        this.width = width;
        this.height = height;
    }

    /**
     * 获取指定x,y位置的值
     */
    public byte get(int x, int y) {
        return bytes[y][x];
    }

    public int getHeight() {
        return height;
    }

    public void fill(byte value) {
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                bytes[y][x] = value;// 给指定位置赋值
            }
        }
    }

    // A helper function.
    public void set(int x, int y, int value) {
        bytes[y][x] = (byte) value;
    }

    // A helper function.
    public void setBoolean(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the live backing array, so writes through it change this matrix.
     */
    public byte[][] getMatrix() {
        return bytes;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (bytes[y][x]) {
                    case 0: {
                        result.append(" 0");
                        break;
                    }
                    case 1: {
                        result.append(" 1");
                        break;
                    }
                    // Any value other than 0 or 1 prints as two spaces, so the columns stay
                    // aligned.
                    default: {
                        result.append("  ");
                        break;
                    }
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
