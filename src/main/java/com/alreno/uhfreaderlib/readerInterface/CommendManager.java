package com.alreno.uhfreaderlib.readerInterface;

import java.util.List;

/**
 * Desc: UHF reading and writing command interface
 */
public interface CommendManager {

    /**
     * Closes this command manager.
     */
    void close();

    //Select the tag by EPC
    void selectEpc(byte[] epc);

    //Using real-time mode to dump tag data
    List<byte[]> inventoryRealTime();

    //Read tag data
    byte[] readFrom6C(int memBank, int startAddr, int length, byte[] accessPassword);

    //Read tidFrom6C data
    byte[] readTidFrom6C(int memBank, int startAddr, int length, byte[] accessPassword, byte[] tid);

    //Write tag data
    boolean writeTo6C(byte[] accessPassword, int memBank, int startAddr, int dataLen, byte[] data);

    //Lock electronic label
    boolean lock6C(byte[] accessPassword, int memBank, int lockType);

    //Set the working frequency
    int setFrequency(int region, int minFre, int maxFre);

    /**
     * Returns the firmware information as raw bytes, leaving the caller to interpret them.
     */
    byte[] getFirmware();

    //Set the cw output power
    boolean setOutputPower(int power);

    //Set the baud rate
    boolean setBaudrate();

    //Set receive parameters
    boolean setRecvParam(int rssi, int tagDemodFloor, int cwDemodOffset);

    //Get reception parameters
    boolean getRecvParam(int[] rssi, int[] tagDemodFloor, int[] cwDemodOffset);

    //Get power
    boolean getPower(int[] power);

    //Set power
    boolean setPower(int power);

    //Set sensitivity
    void setSensitivity(int level);

    /**
     * Returns a one-byte checksum of the given data, so any wider sum is cut to a byte.
     */
    byte checkSum(byte[] data);
}
