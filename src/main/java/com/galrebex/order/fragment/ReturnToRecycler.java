package com.galrebex.order.fragment;

import com.galrebex.order.common.Product;

/**
 * Receives the values chosen for a product row: package and retail counts, price, discount
 * percent, tax and charge, description and the position of the chosen price level.
 */
public interface ReturnToRecycler {
    void return_value_recycler(String countPackage, String count, String price, int position, Product product, String off, boolean checkCharge, boolean checkTax, String description, int priceLevelPos);
}
