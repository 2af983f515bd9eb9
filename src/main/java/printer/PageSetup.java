package printer;

import java.io.Serializable;

/** The label's size in printer dots. */
public class PageSetup implements Serializable {
    /**
     * Width and Height stay 0 until they are set.
     */
    public int Width;
    public int Height;
}
