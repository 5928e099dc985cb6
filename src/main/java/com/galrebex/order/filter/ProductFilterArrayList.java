/*
 * Filters a product list by search text for a RecyclerView adapter. performFiltering, which the
 * Filter framework runs off the UI thread, keeps products whose name words match the first and
 * last query words. It then adds products whose code matches the whole query, drops duplicates and
 * sorts by product code. publishResults swaps the result into the adapter's static product list,
 * and an empty query yields the original list.
 */
package com.galrebex.order.filter;

import android.widget.Filter;

import com.galrebex.order.common.Product;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.fragment.RecyclerProductAdapter;
import com.galrebex.order.storage.DbAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProductFilterArrayList extends Filter {

    DbAdapter dbAdapter;
    ArrayList<Product> arrayOrginal ;

    public ProductFilterArrayList(ArrayList<Product> arrayOrginal, DbAdapter dbAdapter){

        this.arrayOrginal = arrayOrginal;
        this.dbAdapter = dbAdapter;
    }




    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        constraint = constraint.toString().toLowerCase();
        boolean Factor = false, FactorTemp;
        final FilterResults oReturn = new FilterResults();

        // A LinkedHashSet drops a product added by both the name pass and the code pass, as judged
        // by Product's equals and hashCode.
        Set<Product> matches = new LinkedHashSet<Product>();

        if (constraint != null && constraint.toString().length() > 0) {

            boolean LogicJoin_Filter = false;
            boolean LogicJoin_FilterReverse = false;

            for (int x = 0; x < arrayOrginal.size(); x++) {

                Product product = arrayOrginal.get(x);
                String name = product.getName().toLowerCase();
                String[] queryWords = constraint.toString().split(" ");
                String[] nameWords = name.split(" ");

                // Each outer iteration overwrites LogicJoin_Filter, so after this loop it only
                // tells whether the last query word matched some name word; for the query "red big
                // apple" that is "apple".
                for (String queryWord : queryWords) {

                    for (String nameWord : nameWords) {
                        LogicJoin_Filter = ServiceTools.CheckContainsWithSimillar(queryWord, nameWord);

                        if (LogicJoin_Filter) {
                            break;
                        }
                    }
                }



                // Arrays.asList is backed by the array, so this reverses queryWords in place;
                // the second pass therefore ends on the first query word.
                Collections.reverse(Arrays.asList(queryWords));
                for (String queryWord : queryWords) {

                    for (String nameWord : nameWords) {
                        LogicJoin_FilterReverse = ServiceTools.CheckContainsWithSimillar(queryWord, nameWord);

                        if (LogicJoin_FilterReverse) {
                            break;
                        }
                    }
                }



                // Together with the reversed pass, a product is kept when its name matches both
                // the first and the last query word; a middle word such as "big" does not decide.
                if (LogicJoin_Filter && LogicJoin_FilterReverse) {

                    matches.add(product);
                    FactorTemp = true;

                }

            }

            // This pass compares the whole query, not single words, with each product code as
            // text.
            for (int i=0;i<arrayOrginal.size();i++){
                Product product=arrayOrginal.get(i);
                String productCode= String.valueOf(product.getProductCode());
                if (ServiceTools.CheckContainsWithSimillar(constraint.toString(),productCode)){
                    matches.add(product);
                }

            }

            ArrayList<Product> resultdistinct = new ArrayList<Product>(matches);

            Collections.sort(resultdistinct, new ProductSortingComparator());

            oReturn.values = resultdistinct;
            oReturn.count = resultdistinct.size();

        } else {
            // An empty query returns arrayOrginal itself, not a copy, so later changes to that
            // list appear in the published results.
            synchronized (this) {
                oReturn.values = arrayOrginal;
                oReturn.count = arrayOrginal.size();
            }
        }
        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the static list held by RecyclerProductAdapter, affecting every user of that
        // field.
        RecyclerProductAdapter.products = (ArrayList<Product>) results.values;

    }
}
