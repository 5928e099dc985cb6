package com.galrebex.order.fragment;

import com.galrebex.order.common.OrderDetailProperty;
import com.galrebex.order.common.ProductDetail;

import java.util.ArrayList;

/**
 * Receives the values chosen for a product row, including its detail and its property lines.
 */
public interface ReturnToRecycler {
    void return_value_recycler(String count, String finalPrice, double price, int position, double priceAssetBaJoz, String description, String description_asset, int discount_mode, double countBaJoz, ProductDetail productDetail, ArrayList<OrderDetailProperty> orderDetailPropertyArrayList);
}
