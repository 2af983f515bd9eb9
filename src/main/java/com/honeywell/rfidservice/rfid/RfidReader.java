/*
 * Wraps one RawReader and forwards every RawReader call to it after a null check, so callers keep
 * one object while the underlying reader is attached, swapped or released. With no reader held,
 * queries return null, 0 or false and commands do nothing, logging through check() instead of
 * throwing. RfidReaderException from the held reader still propagates. setRawReader is where a
 * reader is attached, and it and release() call release() on the reader being dropped. Features of
 * particular reader types, baud rate and the carrier test, are reached through instanceof checks.
 */
package com.honeywell.rfidservice.rfid;

import com.honeywell.rfidservice.utils.Log;

import java.util.List;

public class RfidReader implements RawReader {

    private static final String TAG = "RfidReader";

    /**
     * Null until setRawReader attaches a reader, and null again after release().
     */
    private RawReader mRawReader;

    /**
     * Logs and returns false when no reader is attached; the public methods use it as their guard.
     */
    private boolean check() {

        if(mRawReader == null){
            Log.i(TAG,"Reader is unavailable!");
            return false;
        }
        return true;
    }

    /**
     * Only a SilionSerialReader supports this. For any other type, with no reader, or when the
     * call throws, it returns false and prints the exception instead of passing it on.
     */
    private boolean setDeviceBaudRate(int baudrate) {
        if (check() && (mRawReader instanceof SilionSerialReader)) {
            try {
                return ((SilionSerialReader)mRawReader).setDeviceBaudRate(baudrate);
            } catch (RfidReaderException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Releases the previous reader before replacing it, except when the same instance is passed
     * again; releasing it would leave this wrapper holding a released reader. Passing null
     * releases the old reader and leaves the wrapper empty.
     */
    private void setRawReader(RawReader rawReader) {
        if (mRawReader != null && mRawReader != rawReader) {
            mRawReader.release();
        }

        this.mRawReader = rawReader;
    }

    /**
     * The outer check() governs the whole if/else chain; reader types other than SilionBleReader
     * and SilionSerialReader are ignored without any message.
     */
    private void startCarrierTest(int carrierTime,int power) throws RfidReaderException {
        if (check())
            if (mRawReader instanceof SilionBleReader){
                ((SilionBleReader) mRawReader).startCarrierTest(carrierTime,power);
            }else if (mRawReader instanceof SilionSerialReader){
                ((SilionSerialReader) mRawReader).startCarrierTest(carrierTime,power);
            }
    }

    private void stopCarrierTest() throws RfidReaderException {
        if (check())
            if (mRawReader instanceof SilionBleReader){
                ((SilionBleReader) mRawReader).stopCarrierTest();
            }else if (mRawReader instanceof SilionSerialReader){
                ((SilionSerialReader) mRawReader).stopCarrierTest();
            }
    }

    /**
     * Reports a missing reader without logging, unlike check().
     */
    @Override
    public boolean available() {
        if (mRawReader == null)
            return false;

        return true;
    }

    @Override
    public AntennaPower[] getAntennaPower() throws RfidReaderException {
        if (!check())
            return null;

        return mRawReader.getAntennaPower();
    }

    @Override
    public int[] getEntireFreqHopTable(Region region) {

        if(!check())
            return null;

        return mRawReader.getEntireFreqHopTable(region);
    }

    @Override
    public int[] getFreqHopTable() throws RfidReaderException {
        if (!check()){
            return null;
        }

        return mRawReader.getFreqHopTable();
    }

    @Override
    public String getHardwareVersion() throws RfidReaderException {
        if (!check())
            return null;

        return mRawReader.getHardwareVersion();
    }

    /**
     * Returns 0 with no reader, so callers see the same value as a real profile of 0;
     * getTemperature follows the same rule.
     */
    @Override
    public int getProfile() throws RfidReaderException {
        if (!check())
            return 0;

        return mRawReader.getProfile();
    }

    @Override
    public Region getRegion() throws RfidReaderException {
        if(!check())
            return null;

        return mRawReader.getRegion();
    }

    @Override
    public Gen2.Session getSession() throws RfidReaderException {
        if (!check())
            return null;

        return mRawReader.getSession();
    }

    @Override
    public String getSoftwareVersion() throws RfidReaderException {
        if (!check())
            return null;

        return mRawReader.getSoftwareVersion();
    }

    @Override
    public float getTemperature() throws RfidReaderException {
        if(!check())
            return 0;

        return mRawReader.getTemperature();
    }

    @Override
    public void killTag(String password, String epc) throws RfidReaderException {
        if (check())
            mRawReader.killTag(password, epc);
    }

    @Override
    public void lockTag(String password, Gen2.LockBank lockBank, Gen2.LockType lockType, String epc) throws RfidReaderException {
        if (check())
            mRawReader.lockTag(password, lockBank, lockType, epc);
    }

    @Override
    public boolean read(TagAdditionData tagAdditionData, TagReadOption quickOpt) {
        if (!check())
            return false;

        return mRawReader.read(tagAdditionData, quickOpt);
    }

    @Override
    public boolean read(TagReadOption quickOpt) {

        if (!check())
            return false;

        return mRawReader.read(quickOpt);
    }

    @Override
    public String readTagData(String password, int bank, int offset, int len, String epc) throws RfidReaderException {
        if (!check())
            return null;

        return mRawReader.readTagData(password, bank, offset, len, epc);
    }

    /**
     * Releases and clears the held reader, so later calls take the no-reader path until
     * setRawReader attaches another. A second call only logs, because check() then fails.
     */
    @Override
    public void release() {
        if(check()){
            mRawReader.release();
            mRawReader = null;
        }
    }

    @Override
    public void removeOnTagReadListener(OnTagReadListener listener) {
        if (check())
            mRawReader.removeOnTagReadListener(listener);
    }

    @Override
    public void setAntennaPower(AntennaPower[] antennaPower) throws RfidReaderException {

        if(check())
            mRawReader.setAntennaPower(antennaPower);
    }

    @Override
    public void setFreqHopTable(List<Integer> listFreqToSet) throws RfidReaderException {
        if(check())
            mRawReader.setFreqHopTable(listFreqToSet);
    }

    /**
     * With no reader the listener is dropped, not stored, so a reader attached later does not
     * receive it.
     */
    @Override
    public void setOnTagReadListener(OnTagReadListener listener) {
        if(check())
            mRawReader.setOnTagReadListener(listener);
    }

    @Override
    public void setProfile(int profile) throws RfidReaderException {
        if(check())
            mRawReader.setProfile(profile);
    }

    @Override
    public void setRegion(Region region) throws RfidReaderException {

        if(!check())
            return;

        mRawReader.setRegion(region);

    }

    @Override
    public void setRegion(String region) throws RfidReaderException {

        if(!check())
            return;

        mRawReader.setRegion(region);

    }

    @Override
    public void setSession(Gen2.Session session) throws RfidReaderException {
        if(check())
            mRawReader.setSession(session);
    }

    @Override
    public boolean stopRead() {

        if(!check())
            return false;

        return mRawReader.stopRead();
    }

    /**
     * Returns null, not an empty array, when no reader is attached, so callers must check for null
     * before iterating.
     */
    @Override
    public TagReadData[] syncRead(int tid_Offset) {

        if (!check())
            return null;

        return  mRawReader.syncRead(tid_Offset);
    }

    @Override
    public TagReadData[] syncRead(TagAdditionData additionData, int tid_Offset) {

        if (!check())
            return null;

        return  mRawReader.syncRead(additionData, tid_Offset);
    }

    /**
     * Does nothing without a reader and throws nothing, so a skipped write looks the same to the
     * caller as a successful one.
     */
    @Override
    public void writeTagData(String password, int bank, int offset, String data, String epc) throws RfidReaderException {

        if (check())
            mRawReader.writeTagData(password, bank, offset, data, epc);
    }
}
