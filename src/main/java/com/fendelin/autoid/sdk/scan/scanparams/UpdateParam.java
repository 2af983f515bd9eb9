/*
 * Carries one named setting with a single typed value. Each constructor fills the key, one value
 * field and the matching ParamType, leaving the other value fields at their Java defaults.
 * Parcelling always writes every value field plus the type, so the receiver rebuilds the object
 * exactly.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class UpdateParam implements Parcelable {
    public static final Creator<UpdateParam> CREATOR = new Creator<UpdateParam>() {
        @Override
        public UpdateParam createFromParcel(Parcel in) {
            return new UpdateParam(in);
        }

        @Override
        public UpdateParam[] newArray(int size) {
            return new UpdateParam[size];
        }
    };
    public String key;
    public int intValue;
    public String stringValue;
    public boolean boolValue;
    public float floatValue;

    public ParamType type;

    /**
     * @param in Parcel
     */
    public UpdateParam(Parcel in) {
        key = in.readString();
        intValue = in.readInt();
        stringValue = in.readString();
        // The boolean travels as an int; only 1 reads back as true.
        boolValue = in.readInt() == 1;
        floatValue = in.readFloat();
        int typeOrdinal = in.readInt();
        // A -1 ordinal stands for a null type; any other value indexes ParamType.values(), so both
        // sides need the same enum order.
        type = typeOrdinal == -1 ? null : ParamType.values()[typeOrdinal];
    }

    public UpdateParam(@NonNull String key, int intValue) {
        this.key = key;
        this.intValue = intValue;
        // Leaves stringValue null, boolValue false and floatValue 0, so readers must check type
        // before choosing a field.
        this.type = ParamType.INT;
    }

    public UpdateParam(@NonNull String key, @NonNull String stringValue) {
        this.key = key;
        this.stringValue = stringValue;
        this.type = ParamType.STRING;
    }

    public UpdateParam(@NonNull String key, boolean boolValue) {
        this.key = key;
        this.boolValue = boolValue;
        this.type = ParamType.BOOLEAN;
    }

    public UpdateParam(@NonNull String key, float floatValue) {
        this.key = key;
        this.floatValue = floatValue;
        this.type = ParamType.FLOAT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: key, int, string, boolean-as-int,
        // float, type ordinal.
        dest.writeString(key);
        dest.writeInt(intValue);
        dest.writeString(stringValue);
        dest.writeInt(boolValue ? 1 : 0);
        dest.writeFloat(floatValue);
        dest.writeInt(type == null ? -1 : type.ordinal());
    }
}
