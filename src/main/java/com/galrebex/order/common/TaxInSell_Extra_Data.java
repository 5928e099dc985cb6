package com.galrebex.order.common;

/**
 * Whether tax and charge are reckoned on the sale of an item (its Tax or Charge flag).
 */
public class TaxInSell_Extra_Data {

    /**
     * Set only through the constructor and there is no setter, so the value never changes after
     * creation.
     */
    private boolean TaxInSellCost;

    public TaxInSell_Extra_Data(boolean taxInSellCost) {
        TaxInSellCost = taxInSellCost;
    }

    public boolean getTaxInSellCost() {
        return TaxInSellCost;
    }
}
