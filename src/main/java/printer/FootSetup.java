package printer;

import java.io.Serializable;

/**
 * Where the lines of this part start; Level picks the text height and line step
 * (BluetoothPrinter.HEIGHT_BY_LEVEL).
 */
public class FootSetup implements Serializable {
    /**
     * Left unset, X, Y and Level all stay 0.
     */
    public int X;
    public int Y;
    public int Level;
}
