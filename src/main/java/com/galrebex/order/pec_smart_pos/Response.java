package com.galrebex.order.pec_smart_pos;

/**
 * The extras of one result broadcast of the PEC card-terminal app, as MyBroadCast reads them.
 */
class Response {

    /**
     * Fields are named after the broadcast's extra keys. Any that is not set stays null and prints
     * as "null" in toString.
     */
    String compName, ER, MS, TO, SC, BR, CP, PS, MI, RS, TS, TF, GC;
    String _RRN, SN, DT, trxType, CN, TN, AM, BL, RB;
    String[] GI;

    @Override
    public String toString() {
        return "Company: " + compName + ", Error: " + ER + ", Message: " + MS + ", ResponseCode: " + RS
                + ", TransactionType: " + trxType + ", RRN: " + _RRN + ", Amount: " + AM + ", Card: " + CN
                + ", Terminal: " + TN + ", Serial: " + SN + ", DateTime: " + DT + ", Balance: " + BL + "/" + RB;
    }
}
