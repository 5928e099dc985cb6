/*
 * Orders products by ascending product code and returns 0 for equal codes; ProductFilterArrayList
 * uses it to sort search results.
 */
package com.galrebex.order.filter;

import com.galrebex.order.common.Product;

import java.util.Comparator;

public class ProductSortingComparator implements Comparator<Product> {
    @Override
    public int compare(Product a, Product b)    {

        // Direct comparison rather than subtracting the codes cannot overflow.
        if (a.getProductCode() > b.getProductCode())
        {
            return 1;
        } else if (a.getProductCode() < b.getProductCode())
        {
            return -1;
        } else
        {
            return 0;
        }

    }


    @Override
    public Comparator<Product> reversed() {
        return null;
    }
}
