/*
 * Callback that returns a dialog's count, price, discount and description to an income row.
 */
package com.galrebex.order.fragment;

public interface ReturnToIncomeRecycler {
     void return_Income_recycler(String count,double price,int position,String discount, String description, double countAssetBaJoz);
}
