/*
 * Carries two printer settings, gray level and reverse, both defaulting to 0, across Android
 * process boundaries as a Parcelable. writeToParcel writes graylevel and then reverse as ints, and
 * the Parcel constructor reads them back in that same order. CREATOR calls that constructor to
 * rebuild an instance on the receiving side.
 */
package com.calsadex.sdk.device.printer;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterConfig implements Parcelable{

    /**
     * The grey level value
     * the default value is 0.
     */
    public  int graylevel=0;

    /**
     * the default is 0
     */
    public int reverse=0;



    public PrinterConfig() {
    }

    /**
     * Reads in the exact order writeToParcel writes; swapping the two reads would silently
     * exchange graylevel and reverse, because both are plain ints.
     */
    public PrinterConfig( Parcel parcel ){
        graylevel=parcel.readInt();
        reverse=parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(graylevel);
        parcel.writeInt(reverse);
    }

    public static final Parcelable.Creator<PrinterConfig> CREATOR = new Creator<PrinterConfig>() {
        @Override
        public PrinterConfig createFromParcel(Parcel parcel) {
            return new PrinterConfig(parcel);
        }

        @Override
        public PrinterConfig[] newArray(int i) {
            return new PrinterConfig[i];
        }
    };
}
