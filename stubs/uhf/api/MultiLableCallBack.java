// Stand-in for the UHF module library's uhf.api.MultiLableCallBack, which no registry serves: what UHF.command(0x17) hands each tag of a multi-tag inventory to. Called members only.
package uhf.api;

public interface MultiLableCallBack {
    /** One tag: PC (2 bytes), EPC, RSSI (2 bytes, tenths of dBm), a byte a char. */
    void method(char[] recv);
}
