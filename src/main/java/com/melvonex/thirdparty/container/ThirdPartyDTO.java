/*
 * Holds the fields of one exchange with the payment app: request values such as
 * printCustomerReceipt, returnTimeout, packageName, sessionID, extraPrint and amount, and response
 * values from responseMessage through serial. ThirdPartyManager carries it as a Gson JSON string,
 * while the Parcelable methods write and read all seventeen fields in one fixed order. Outside
 * this package, callers fill and read it through the getters and setters, since the fields are
 * package-private.
 */
package com.melvonex.thirdparty.container;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyDTO implements Parcelable {

    /**
     * Android uses this static field to rebuild instances from a Parcel; createFromParcel hands
     * off to the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ThirdPartyDTO> CREATOR = new Creator<ThirdPartyDTO>() {
        @Override
        public ThirdPartyDTO createFromParcel(Parcel in) {
            return new ThirdPartyDTO(in);
        }

        @Override
        public ThirdPartyDTO[] newArray(int size) {
            return new ThirdPartyDTO[size];
        }
    };

    /**
     * There are no Gson annotations, so the JSON keys are these field names; renaming a field
     * changes the JSON the payment app receives and the keys receiveResponse can read back.
     */
    boolean printCustomerReceipt;
    boolean printExtraBitmap;
    /**
     * Unset primitives default to false and 0, whereas unset Strings stay null and Gson leaves
     * them out of the JSON.
     */
    int returnTimeout;
    String packageName;


    String sessionID;


    /***************************************************************
     *** This fields sets the input and output when using Print ***
     *************************************************************/

    String extraPrint;


    /************************************************************
     *** This fields sets the input and output when using SALE ***
     **********************************************************/

    String amount;


    //***** Response Data *****//
    String responseMessage;
    String responseCode;
    String maskPan;
    String rrn;
    String trace;
    String date;
    String time;
    String terminalID;
    String merchantID;
    String serial;


    public ThirdPartyDTO() {

    }

    /**
     * Reads values in the exact order writeToParcel writes them: two booleans as bytes, then
     * extraPrint, then returnTimeout, then the remaining Strings. extraPrint comes before
     * returnTimeout here, unlike the field declarations. Any byte other than 0 reads as true.
     */
    protected ThirdPartyDTO(Parcel in) {

        // in already writing first the byte so we are reading it in the same order
        printCustomerReceipt = in.readByte() != 0;
        printExtraBitmap = in.readByte() != 0;
        extraPrint = in.readString();
        returnTimeout = in.readInt();
        packageName = in.readString();
        sessionID = in.readString();
        amount = in.readString();
        responseMessage = in.readString();
        responseCode = in.readString();
        maskPan = in.readString();
        rrn = in.readString();
        trace = in.readString();
        date = in.readString();
        time = in.readString();
        terminalID = in.readString();
        merchantID = in.readString();
        serial = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches fields that are all
        // primitives or Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // the order of writing here must match the order of reading in the Parcel constructor
        // write the byte first the data members

        dest.writeByte((byte) (printCustomerReceipt ? 1 : 0));
        // Booleans are written as a byte 1 or 0 because the reader compares with != 0. A new field
        // must go in at the same position here and in the Parcel constructor, or every later field
        // is read into the wrong member.
        dest.writeByte((byte) (printExtraBitmap ? 1 : 0));
        // writeString accepts null and readString gives null back, so unset fields stay null after
        // the parcel round trip.
        dest.writeString(extraPrint);
        dest.writeInt(returnTimeout);
        dest.writeString(packageName);
        dest.writeString(sessionID);
        dest.writeString(amount);
        dest.writeString(responseMessage);
        dest.writeString(responseCode);
        dest.writeString(maskPan);
        dest.writeString(rrn);
        dest.writeString(trace);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(terminalID);
        dest.writeString(merchantID);
        dest.writeString(serial);
    }

    //***** Setter/Getter Methods *****//


    public boolean isPrintCustomerReceipt() {
        return printCustomerReceipt;
    }

    public void setPrintCustomerReceipt(boolean printCustomerReceipt) {
        this.printCustomerReceipt = printCustomerReceipt;
    }

    public boolean isPrintExtraBitmap() {
        return printExtraBitmap;
    }

    public void setPrintExtraBitmap(boolean printExtraBitmap) {
        this.printExtraBitmap = printExtraBitmap;
    }

    public String getExtraPrint() {
        return extraPrint;
    }

    public void setExtraPrint(String extraPrint) {
        this.extraPrint = extraPrint;
    }

    public int getReturnTimeout() {
        return returnTimeout;
    }

    public void setReturnTimeout(int returnTimeout) {
        this.returnTimeout = returnTimeout;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMaskPan() {
        return maskPan;
    }

    public void setMaskPan(String maskPan) {
        this.maskPan = maskPan;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public String toString() {
        // Prints only amount and the response fields, leaving out the request flags,
        // returnTimeout, extraPrint, packageName and sessionID. Null values print as "null".
        return "ThirdPartyDTO{" +
                " responseMessage='" + responseMessage + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", amount='" + amount + '\'' +
                ", maskPan='" + maskPan + '\'' +
                ", rrn='" + rrn + '\'' +
                ", trace='" + trace + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", terminalID='" + terminalID + '\'' +
                ", merchantID='" + merchantID + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }
}
