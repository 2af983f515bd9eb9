/*
 * Status codes returned by SDK calls, convertible to and from their ordinal int.
 */
package com.fendelin.autoid.sdk;

/**
 * SDKイベントタイプ
 */
public enum SdkStatus {
    /** 成功 */
    SUCCESS,
    /** 失敗（原因不明） */
    FAIL,
    /** イベントごとで定義する可能性あり */
    INVALID_PARAM,
    /** すでに実行済み */
    ALREADY_EXIST,
    /** 権限なし */
    NOT_PERMIT,
    /** 未サポート */
    NOT_SUPPORT;


    /**
     * Maps an ordinal back to a constant; negative or out-of-range values such as -1 or 6 fall
     * back to FAIL.
     */
    public static SdkStatus fromInt(int type) {
        if (type < 0) return FAIL;
        if (values().length > type) {
            return values()[type];
        }
        return FAIL;
    }

    public static int toInt(SdkStatus status) {
        return status.ordinal();
    }

    public int toInt() {
        return this.toInt(this);
    }

}
