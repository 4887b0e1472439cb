package calveRen.Graph;

/**
 * This is used to store the x data with index and value information together.
 */
public class XYIndex {

    private int index;
    private int[] x;
    private int y;

    /**
     * A generic constructor for an XYIndex, which stores a graphable point.
     *
     * @param index the index to retrieve x from, set here for retrieval later.
     * @param x the x data
     * @param y the y data
     */
    public XYIndex(int index, int[] x, int y) {
        this.index = index;
        // The array is kept rather than copied, so later changes by the caller show through getX.
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the stored x data retrieved from the variable list.
     *
     * @return the retrieved x array.
     */
    final public int[] getX() {
        return x;
    }

    /**
     * Returns the length of the x array
     *
     * @return the length of x
     */
    final public int getXLength() {
        // x must not be null.
        return x.length;
    }

    /**
     * This returns the index that was used to get this value.
     *
     * @return the index used to get this variable
     */
    final public int getIndex() {
        return index;
    }

    /**
     * THis returns the y data of the point.
     *
     * @return the y data point
     */
    final public int getY() {
        return y;
    }
}
