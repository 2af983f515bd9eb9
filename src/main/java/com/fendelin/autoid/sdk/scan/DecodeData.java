/*
 * Holds one decoded item as three final values: a code-type string, the raw bytes and the decoded
 * text. It can travel between processes as a Parcelable, and DecodeResult builds its lists from
 * these objects. The Parcel constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.fendelin.autoid.sdk.scan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DecodeData implements Serializable, Parcelable {
    /**
     * Creator
     */
    public static final Creator<DecodeData> CREATOR = new Creator<DecodeData>() {
        @Override
        public DecodeData createFromParcel(Parcel in) {
            return new DecodeData(in);
        }

        @Override
        public DecodeData[] newArray(int size) {
            return new DecodeData[size];
        }
    };
    private final String mCodeType;
    private final byte[] mRawData;
    private final String mStringData;

    /**
     * All parameters for the initial value
     */
    public DecodeData() {
        // Uses non-null empty values, so DecodeResult can return this instance for a missing index
        // without callers checking for null.
        mCodeType = "";
        mRawData = new byte[0];
        mStringData = "";
    }

    /**
     * All parameters for the inner class of DecodeResult
     *
     * @param in Parcel
     */
    public DecodeData(Parcel in) {
        // Reads code type, bytes, then text, which is the order writeToParcel writes them;
        // reordering either side misaligns every later field.
        mCodeType = in.readString();
        mRawData = in.createByteArray();
        mStringData = in.readString();
    }

    /**
     * @param codeType codeType
     * @param rawdata  rawdata
     * @param data     data
     */
    public DecodeData(String codeType, @NonNull byte[] rawdata, String data) {
        mCodeType = codeType;
        // Clones the bytes so later writes to the caller's array do not change this object.
        mRawData = rawdata.clone();
        mStringData = data;
    }

    /**
     * equivalent of "copy constructor"
     *
     * @param src source to copy
     */
    public DecodeData(DecodeData src) {
        mCodeType = src.mCodeType;
        // Only the byte array needs a deep copy here; the strings are immutable and can be shared.
        mRawData = src.mRawData.clone();
        mStringData = src.mStringData;
    }

    public String getCodeType() {
        return mCodeType;
    }

    public byte[] getRawData() {
        return mRawData;
    }

    public String getData() {
        return mStringData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mCodeType);
        dest.writeByteArray(mRawData);
        dest.writeString(mStringData);
    }
}
