/*
 * Scores a module grid for QR mask selection and tells whether a mask pattern flips the cell at
 * x,y. calculatePenalty sums only the run-length rule over rows and columns. The 2x2 block,
 * finder-like and dark/light balance scores are separate package methods that a caller must add
 * itself. Every rule reads the grid's backing array and counts cells equal to 1.
 */
package com.qr.matrix;

/**
 * Mask pattern evaluation and penalty rules.
 */
final class MaskUtil {

  // Penalty weights
  private static final int N1 = 3;
  /**
   * N2 weighs each 2x2 block, N3 each finder-like match, and N4 each whole 10 percent step of
   * imbalance.
   */
  private static final int N2 = 3;
  private static final int N3 = 40;
  private static final int N4 = 10;

  /**
  * 获取评估得分
  */
  static int calculatePenalty(ByteMatrix matrix) {
    // Runs the same scan once along rows and once along columns, so a run is counted in each
    // direction it appears.
    return runPenalty(matrix, true) + runPenalty(matrix, false);
  }

  private static int runPenalty(ByteMatrix matrix, boolean isHorizontal) {
    int penalty = 0;
    // For horizontal scans i walks rows and j walks the cells in a row; for vertical scans the
    // roles swap and the cell is read as bytes[j][i].
    int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] bytes = matrix.getMatrix();
    for (int i = 0; i < iLimit; ++i) {// row or column
      // -1 equals neither 0 nor 1, so with such cells the first cell of each line starts a new
      // run.
      byte lastValue = -1;// 上个YX轴变量位
      int numSameBitCells = 0;
      for (int j = 0; j < jLimit; ++j) {// column or row
        byte bit = isHorizontal ? bytes[i][j] : bytes[j][i];// 水平or垂直
        if (bit == lastValue) {// 黑白每一列行关系的相同与否
          numSameBitCells ++;// 当前单元计数
        } else {// 不相同
          // Example: a run of 7 equal cells adds 3 + (7 - 5) = 5, while runs of 4 or fewer add
          // nothing.
          if (numSameBitCells >= 5) {// A block of five or more cells of the same value in a row (or column).
            penalty += N1 + (numSameBitCells - 5);// QUALITY=（相邻颜色单元的颜色数与5的差） + 3
          }
          numSameBitCells = 1;  // Include the cell itself.
          lastValue = bit;
        }
      }
      // Closes the run still open at the end of the line, which the else branch never reaches.
      if (numSameBitCells >= 5) {
        penalty += N1 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }

  /**
   * 按照mask模式和位置进行位变量计算
   */
  static boolean isMasked(int maskPattern, int x, int y) {
    // Each case computes a value from x and y, and the cell is masked when that value is 0; for
    // example, pattern 0 masks cells where x + y is even and pattern 2 masks every column where x
    // is a multiple of 3.
    int intermediate, temp;
    switch (maskPattern) {
      case 0:
        intermediate = (y + x) & 0x1;
        break;
      case 1:
        intermediate = y & 0x1;
        break;
      case 2:
        intermediate = x % 3;
        break;
      case 3:
        intermediate = (y + x) % 3;
        break;
      case 4:
        intermediate = ((y / 2) + (x / 3)) & 0x1;
        break;
      case 5:
        temp = y * x;
        intermediate = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        intermediate = (((temp & 0x1) + (temp % 3)) & 0x1);
        break;
      case 7:
        temp = y * x;
        intermediate = (((temp % 3) + ((y + x) & 0x1)) & 0x1);
        break;
      default:
        // Only patterns 0 to 7 are accepted.
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return intermediate == 0;
  }

  /**
   * Returns false as soon as any index in [from, to) holds 1. Indexes outside the array are
   * skipped, so a range that starts at -4 only checks the cells that exist.
   */
  private static boolean isRangeClear(byte[] array, int from, int to) {
    boolean result = true;
    for (int i = from; i < to; i++) {
      if (i >= 0 && i < array.length) {
        if (array[i] == 1) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Column form of isRangeClear: checks array[i][col] for rows from through to - 1 and skips rows
   * outside the array.
   */
  private static boolean isColumnRangeClear(byte[][] array, int col, int from, int to) {
    boolean result = true;
    for (int i = from; i < to; i++) {
      if (i >= 0 && i < array.length) {
        if (array[i][col] == 1) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Counts 2x2 blocks of the same colour.
   */
  static int blockPenalty(ByteMatrix matrix) {
    int penalty = 0;
    byte[][] bytes = matrix.getMatrix();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    // Stops one short of each edge so that x + 1 and y + 1 stay in range. Overlapping windows
    // count separately, so a solid 3x3 area scores 4 windows times 3 = 12.
    for (int y = 0; y < height - 1; ++y) {
      for (int x = 0; x < width - 1; ++x) {
        int value = bytes[y][x];
        if (value == bytes[y][x + 1] && value == bytes[y + 1][x] && value == bytes[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    return N2 * penalty;
  }

  /**
   * Counts 1:1:3:1:1 finder-like patterns that have four light modules before or after them.
   */
  static int finderPenalty(ByteMatrix matrix) {
	int penalty = 0;
    byte[][] bytes = matrix.getMatrix();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        byte[] row = bytes[y];
        // Matches the seven cells 1,0,1,1,1,0,1 starting at x. The x + 6 < width test comes first
        // so the row reads stay in bounds. A match counts only when the four cells before x or the
        // four after x + 6 hold no 1.
        if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x+2] == 1 && row[x+3] == 1 
        		&& row[x+4]==1 && row[x+5]==0 && row[x+6] == 1 && 
        		(isRangeClear(row, x-4, x) || isRangeClear(row, x+7, x+11))) {
          penalty++; // 水平定位点后4位置为空或给定位点前4位置为空
        }
        // Same pattern down column x from row y, with the four rows above or below checked through
        // isColumnRangeClear.
        if (y + 6 < height && bytes[y][x] == 1 && bytes[y+1][x] == 0 && bytes[y+2][x] == 1 && bytes[y+3][x] == 1 
        		&& bytes[y+4][x]==1 && bytes[y+5][x]==0 && bytes[y+6][x] == 1 && 
        		((isColumnRangeClear(bytes, x, y-4, y) || isColumnRangeClear(bytes, x, y+7, y+11)))) {
          penalty++; // 垂直定位点后4位置为空或垂直定位点前4位置为空
        }
      }
    }
    return N3 * penalty;
  }

  /**
   * Calculates means balance of all points
   */
  static int balancePenalty(ByteMatrix matrix) {
    int numDarks = 0;
    byte[][] bytes = matrix.getMatrix();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; ++y) {// 获取所有黑色点点数
      byte[] row = bytes[y];
      for (int x = 0; x < width; ++x) {
        if (row[x] == 1) {
          numDarks++;
        }
      }
    }
    int numTotalCells = matrix.getHeight() * matrix.getWidth();// 总点数
    // Measures how far the dark share is from half in whole 10 percent steps. Example: 441 cells
    // with 250 dark gives |500 - 441| * 10 / 441 = 590 / 441 = 1, so the penalty is 10.
    int deviation = Math.abs(numDarks * 2 - numTotalCells) * 10 / numTotalCells;
    return deviation * N4;
  }
}
