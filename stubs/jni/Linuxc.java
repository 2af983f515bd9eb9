// Stand-in for the serial port library's jni.Linuxc, which no registry serves: the baud rate that
// UHFClient opens the port with. Called members only.
package jni;

public class Linuxc {
    public static final int BAUD_RATE_115200 = 115200;
}
