package printer;

import java.io.Serializable;

/** A title line; Level picks the text height (BluetoothPrinter.HEIGHT_BY_LEVEL). */
public class PageTitle implements Serializable {
    /**
     * Text is null until set; the ints default to 0.
     */
    public String Text;
    public int X;
    public int Y;
    public int Level;
}
