// Stand-in for the UHF module library's uhf.api.ShareData, which no registry serves: hex text to a byte a char and back. Called members only.
package uhf.api;

public class ShareData {
    /** Parses n hex bytes separated by spaces ("E2 00 1A") into out; false when one is not hex. */
    public static boolean StringToChar(String hex, char[] out, int n) {
        String[] parts = hex.trim().split(" +");
        if (parts.length < n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,2}")) {
                return false;
            }
            out[i] = (char) Integer.parseInt(parts[i], 16);
        }
        return true;
    }

    /** The first len chars as uppercase hex bytes separated by spaces. */
    public static String CharToString(char[] data, int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }
}
