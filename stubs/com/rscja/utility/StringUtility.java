// Stand-in for the rscja device API's com.rscja.utility.StringUtility, which no registry serves.
// Called members only.
package com.rscja.utility;

public class StringUtility {
    public static boolean isHexNumberRex(String str) {
        return str.matches("[0-9a-fA-F]+");
    }
}
