/*
 * Holds per-slot reader parameters and carries them across Binder as a Parcelable. writeToParcel
 * writes nine byte fields and then three ints, and the Parcel constructor, which CREATOR calls,
 * reads them back in the same order.
 */
package com.calsadex.sdk.device.card;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartCardSlotInfo implements android.os.Parcelable {
	public byte FIDI;
	public byte EGT;
	public byte WI;
	public byte WTX;
	public byte EDC;
	public byte protocol;
	public byte power;
	public byte conv;
	public byte IFSC;
	public int cwt;
	public int bwt;
	public int nSlotInfoItem;

	public SmartCardSlotInfo() {
		// Every parameter starts at -1 and nSlotInfoItem starts at 0, so a new object never holds
		// zeros by default.
		FIDI = -1;
		EGT = (byte) -1;
		WI = (byte) -1;
		WTX = (byte) -1;
		EDC = (byte) -1;
		protocol = (byte) -1;
		power = (byte) -1;
		conv = (byte) -1;
		IFSC = (byte) -1;
		cwt = -1;
		bwt = -1;
		nSlotInfoItem = 0;
	}

	public SmartCardSlotInfo(Parcel in) {
		FIDI = in.readByte();
		EGT = in.readByte();
		WI = in.readByte();
		WTX = in.readByte();
		EDC = in.readByte();
		protocol = in.readByte();
		power = in.readByte();
		conv = in.readByte();
		IFSC = in.readByte();
		cwt = in.readInt();
		bwt = in.readInt();
		nSlotInfoItem = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This order must match the Parcel constructor exactly, because the parcel carries no
		// field names and a different order would put values into the wrong fields.
		dest.writeByte(FIDI);
		dest.writeByte(EGT);
		dest.writeByte(WI);
		dest.writeByte(WTX);
		dest.writeByte(EDC);
		dest.writeByte(protocol);
		dest.writeByte(power);
		dest.writeByte(conv);
		dest.writeByte(IFSC);
		dest.writeInt(cwt);
		dest.writeInt(bwt);
		dest.writeInt(nSlotInfoItem);
	}

	/**
	 * Parcelable requires this static CREATOR, and its newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<SmartCardSlotInfo> CREATOR = new Parcelable.Creator<SmartCardSlotInfo>() {
		public SmartCardSlotInfo createFromParcel(Parcel in) {
			return new SmartCardSlotInfo(in);
		}

		public SmartCardSlotInfo[] newArray(int size) {
			return new SmartCardSlotInfo[size];
		}
	};
}
