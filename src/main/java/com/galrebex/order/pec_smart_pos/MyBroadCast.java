/*
 * Receives result broadcasts from a payment terminal app and copies every known extra into a
 * Response. It then runs one branch, picked by the first non-null key in a fixed order. Only a
 * successful Sale or BillPayment, or a successful QR payment whose amount equals
 * ManageReceiptActivity.iTotalPay, reaches subclasses through onNewTransaction. The static rrn
 * holds the last reported RRN, so a repeated broadcast of the same transaction is not reported
 * twice. The other branches only fill locals or Response fields, which are then logged.
 */
package com.galrebex.order.pec_smart_pos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galrebex.order.ManageReceiptActivity;

import java.util.List;

public abstract class MyBroadCast extends BroadcastReceiver {

    /**
     * Static, so it keeps its value across receiver instances and broadcasts for as long as the
     * process lives. It is shared by every subclass.
     */
    static  String rrn = "";

    /**
     * Called from onReceive on the main thread. The amount arrives as a string. For a card sale,
     * the card number is the CardNumber extra as sent.
     */
    protected abstract void onNewTransaction(String RRN, String Amount, String CardNumber );

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("AAAAAAAA",  "******** MyBroadCast ********");

        // Every extra is read whatever kind of result arrived. Extras that are absent stay null,
        // and that null is what the chain below tests.
        Response response = new Response();

        response.compName = intent.getStringExtra("CompanyName");
        response.ER = intent.getStringExtra("Error");
        response.MS = intent.getStringExtra("Message");
        response.TO = intent.getStringExtra("TimeOut");
        response.SC = intent.getStringExtra("SwipeCard");
        response.BR = intent.getStringExtra("BarCodeStatus");
        response.CP = intent.getStringExtra("CheckPaper");
        response.PS = intent.getStringExtra("PrintStatus");
        response.MI = intent.getStringExtra("MifareResult");
        response.RS = intent.getStringExtra("ResponseCode");
        response.GI = intent.getStringArrayExtra("GetInfo");
        response.TS = intent.getStringExtra("getLastSaleSuccessfulTrx");
        response.TF = intent.getStringExtra("getLastSaleFailedTrx");
        response.GC = intent.getStringExtra("CardInfo");

        String compName, MS, RS, TN, SN, BL, RB, DT, RRN, error, cardNumber, qrResult, cartInqu;

        compName = response.compName;
        MS = response.MS;

        // Order matters here: the first non-null key wins. A broadcast carrying both Error and
        // ResponseCode takes this branch and never reports a transaction.
        if(response.ER != null){
            error = response.ER;
        }
        else if(response.SC != null){
            cardNumber = response.SC;
        }
        else if(response.TO != null){
            error = response.TO;
        }
        else if(response.BR != null){
            error = response.BR;
        }
        else if(response.CP != null){
            error = response.CP;
        }
        else if(response.PS != null){
            error = response.PS;
        }
        else if(response.GI != null){
            // The code assumes GetInfo holds at least five entries. A shorter array throws
            // ArrayIndexOutOfBoundsException.
            BL = response.GI[0];
            RB = response.GI[1];
            SN = response.GI[2];
            DT = response.GI[3];
            RS = response.GI[4];

        }
        //کارت خوان
        else if(response.GC != null){
            // When CardListener is present it is only logged. Otherwise the terminal number and
            // masked PAN are read into locals.
            cartInqu = intent.getStringExtra("CardListener");
            if(cartInqu != null){
                Log.e("AAAAAAAA",  "******** CardListener : " + cartInqu);
            }else{
                TN = intent.getStringExtra("TNumber");
                cardNumber = intent.getStringExtra("MaskedPAN");
                String maskPan = intent.getStringExtra("MD5PAN");
            }
        }
        else if(response.MI != null){
            List<Mifare> mifare;
            // If getMifare returns null, the raw MifareResult string is kept as the error.
            mifare = Mifare.getMifare(response.MI);
            if(mifare != null){
                int count = mifare.size();
                for(int i = 0; i<count; i++ ){
                    // The block text is read only when authentication returned "0" and either the
                    // read or the write returned "0". The non-short-circuit | evaluates both
                    // comparisons.
                    if( (mifare.get(i).authRetVal.equals("0")) &&
                            (mifare.get(i).readRetVal.equals("0") | mifare.get(i).writeRetVal.equals("0")) )
                        mifare.get(i).blockText();
                }
            }else{
                error = response.MI;

            }

        }
        //تراکنش
        else if(response.RS != null){
            RS = response.RS;
            // Response code "05" sends the result down the QR payment path. Every other code goes
            // to the transaction-type switch.
            if( response.RS.equals("05")){
                qrResult = intent.getStringExtra("QR_Result");
                if(qrResult != null){
                    if(qrResult.equals("success")){
                        // Defaults to 0 when the extra is absent. Such a result fails the amount
                        // check below.
                        int QR_AM = intent.getIntExtra("QR_AM", 0);
                        response._RRN = intent.getStringExtra("RRN");
                        response.SN = intent.getStringExtra("SerialNumber");
                        response.DT = intent.getStringExtra("DateTime");
                        // The amounts must match exactly. For example, QR_AM 150000 against a
                        // total of 150000 is reported, while 149999 is dropped without any log.
                        if(QR_AM == ManageReceiptActivity.iTotalPay) {
                            RRN = response._RRN;
                            SN = response.SN;
                            DT = response.DT;
                            // reported once, as a card sale is; a QR payment has no card number
                            if(!rrn.equals(RRN)){
                                rrn = RRN;
                                this.onNewTransaction(RRN, String.valueOf(QR_AM), "");
                            }
                        }
                    }
                }
            }else{
                response.trxType = intent.getStringExtra("TransactionType");
                response.CN = intent.getStringExtra("CardNumber");
                response._RRN = intent.getStringExtra("RRN");
                response.SN = intent.getStringExtra("SerialNumber");
                response.DT = intent.getStringExtra("DateTime");
                response.TN = intent.getStringExtra("TerminalNumber");

                // a result without a transaction type ("null") matches no case
                switch (String.valueOf(response.trxType)){
                    case "Sale":
                    case "BillPayment":
                        //00: success
                        if (response.RS.equals("00")) {
                            // an already reported transaction ends the handling here
                            if(rrn.equals(response._RRN)){
                                return;
                            }
                            // The amount is read only after the duplicate check.
                            response.AM = intent.getStringExtra("Amount");
                            // The RRN is stored before the callback, so a repeat of this broadcast
                            // is ignored even if the subclass is still handling the first one.
                            rrn = response._RRN;
                            this.onNewTransaction(response._RRN, response.AM, response.CN);
                        }
                        break;

                    case "Balance":
                        response.BL = intent.getStringExtra("Balance");
                        response.RB = intent.getStringExtra("RealBalance");
                        break;
                }

                response.toString();

            }

        }
        //Last Sale Successful
        else if(response.TS != null){
            // Last-sale queries fill the Response only when the value is "SUCCESS". They never
            // call onNewTransaction and never touch rrn.
            if(response.TS.equals("SUCCESS")){
                response.CN = intent.getStringExtra("CardNumber");
                response._RRN = intent.getStringExtra("RRN");
                response.AM = intent.getStringExtra("Amount");
                response.SN = intent.getStringExtra("SerialNumber");
                response.DT = intent.getStringExtra("DateTime");
                response.TN = intent.getStringExtra("TerminalNumber");
                response.toString();
            }
        }
        //Last Sale Failed
        else if(response.TF != null){
            if(response.TF.equals("SUCCESS")){
                response.CN = intent.getStringExtra("CardNumber");
                response._RRN = intent.getStringExtra("RRN");
                response.AM = intent.getStringExtra("Amount");
                response.SN = intent.getStringExtra("SerialNumber");
                response.DT = intent.getStringExtra("DateTime");
                response.TN = intent.getStringExtra("TerminalNumber");
                response.toString();
            }
        }

        // Logged for every broadcast except a duplicate sale, which returns early above.
        Log.e("AAAAAAAA",  "******** response : " + response.toString());
    }

}
