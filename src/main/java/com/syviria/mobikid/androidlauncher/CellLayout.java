package com.syviria.mobikid.androidlauncher;

/**
 * The grid of one home screen, cellCountX by cellCountY cells.
 */
public final class CellLayout {
    private CellLayout() {
    }

    /**
     * Finds the first free place, row by row, for an item of spanX by spanY cells.
     *
     * @param xy receives the cell found
     * @param occupied [x][y] true for a taken cell
     * @return false when the grid has no such place
     */
    public static boolean findVacantCell(int[] xy, int spanX, int spanY, int countX, int countY,
                                         boolean[][] occupied) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY && free; j++) {
                        free = !occupied[i][j];
                    }
                }
                if (free) {
                    xy[0] = x;
                    xy[1] = y;
                    return true;
                }
            }
        }
        return false;
    }
}
