/*
 * Wraps a scan outcome (a Result status) and an ordered list of DecodeData items, and can be sent
 * as a Parcelable. The single-item getters delegate to index 0, and the list getters walk every
 * item in order. An index outside the list yields a shared empty item instead of throwing.
 */
package com.fendelin.autoid.sdk.scan;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DecodeResult implements Serializable, Parcelable {
    public static final Creator<DecodeResult> CREATOR = new Creator<DecodeResult>() {
        @Override
        public DecodeResult createFromParcel(Parcel in) {
            return new DecodeResult(in);
        }

        @Override
        public DecodeResult[] newArray(int size) {
            return new DecodeResult[size];
        }
    };
    /**
     * Shared empty item returned by getDecodeData for any out-of-range index: empty strings and a
     * zero-length byte array.
     */
    private static final DecodeData mNullResult = new DecodeData();
    private final ArrayList<DecodeData> mDecodeDataArray;
    private final Result mDecodeResult;

    /**
     * @param in Parcel
     */
    public DecodeResult(Parcel in) {
        // Reads the status first, then the typed list, matching writeToParcel.
        mDecodeResult = (DecodeResult.Result) in.readSerializable();
        mDecodeDataArray = in.createTypedArrayList(DecodeData.CREATOR);
    }

    /**
     * @param returnResult   returnResult
     * @param decodeDataList decodeDataList
     */
    public DecodeResult(final Result returnResult, final ArrayList<DecodeData> decodeDataList) {
        mDecodeResult = returnResult;
        // A null input list leaves an empty list, so the count becomes 0 rather than failing
        // later.
        mDecodeDataArray = new ArrayList<>();
        if (decodeDataList != null) {
            for (int i = 0; i < decodeDataList.size(); i++) {
                // Each item is copied through the DecodeData copy constructor, so the stored items
                // do not share byte arrays with the caller's list.
                mDecodeDataArray.add(new DecodeData(decodeDataList.get(i)));
            }
        }
    }

    public DecodeData getDecodeData() {
        // On an empty result this returns the shared empty item, so getCodeType, getRawData and
        // getData return "" or a zero-length array, not null.
        return getDecodeData(0);
    }

    public DecodeData getDecodeData(int index) {
        // For example, with 2 items, index 2 or -1 both fail this check and return mNullResult,
        // while index 1 returns the second item.
        if (index < 0 || getDecodeDataCount() <= index) {
            return mNullResult;
        }
        return mDecodeDataArray.get(index);
    }

    public int getDecodeDataCount() {
        return mDecodeDataArray.size();
    }

    public ArrayList<DecodeData> getDecodeDataList() {
        // Returns the stored list itself, not a copy.
        return mDecodeDataArray;
    }

    public String getCodeType() {
        return getDecodeData().getCodeType();
    }

    public List<String> getCodeTypeList() {
        List<String> codeTypeList = new ArrayList<>();
        for (DecodeData decodeData : mDecodeDataArray) {
            codeTypeList.add(decodeData.getCodeType());
        }
        return codeTypeList;
    }

    public byte[] getRawData() {
        return getDecodeData().getRawData();
    }

    public List<byte[]> getRawDataList() {
        List<byte[]> rawDataList = new ArrayList<>();
        for (DecodeData decodeData : mDecodeDataArray) {
            rawDataList.add(decodeData.getRawData());
        }
        return rawDataList;
    }

    public String getData() {
        return getDecodeData().getData();
    }

    public List<String> getDataList() {
        List<String> dataList = new ArrayList<>();
        for (DecodeData decodeData : mDecodeDataArray) {
            dataList.add(decodeData.getData());
        }
        return dataList;
    }

    public Result getResult() {
        return mDecodeResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mDecodeResult);
        dest.writeTypedList(mDecodeDataArray);
    }

    public enum Result {
        SUCCESS,
        ALERT,
        TIMEOUT,
        CANCELED,
        FAILED,
        OCR_MULTI_DATES,
        OCR_MULTI_DATES_ALERT,
        UPDATE_COLLECTION_DATA,
    }
}
