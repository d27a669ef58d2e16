package io.rong.common;

import android.os.Parcel;

/**
 * Stand-in for the IM SDK's ParcelUtils, which no registry serves: writes one string to a Parcel
 * and reads it back, null included.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
