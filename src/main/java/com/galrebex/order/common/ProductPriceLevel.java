/*
 * Holds a product's sell price at ten levels in one array, along with its average and last
 * purchase prices. A caller stores a price with setCostLevelSell(level, price), where the level
 * runs from 1 to 10. It reads the price back through the numbered getter for that level,
 * getCostLevelSell1 through getCostLevelSell10. The TAG_* keys include ids and a discount percent
 * that have no field here.
 */
package com.galrebex.order.common;

/**
 * A product's price at each price level, its average and last purchase price (getGoodCostDiscount).
 * The TAG_* keys are the server's JSON keys and the table's column names.
 */
public class ProductPriceLevel {

    public static String TAG_ID = "Id";
    public static String TAG_PRODUCT_ID = "ProductId";
    /**
     * The ten CostLevelSell keys name levels one to ten, which map to array slots zero to nine.
     */
    public static String TAG_COST_LEVEL_SELL1 = "CostLevelSell1";
    public static String TAG_COST_LEVEL_SELL2 = "CostLevelSell2";
    public static String TAG_COST_LEVEL_SELL3 = "CostLevelSell3";
    public static String TAG_COST_LEVEL_SELL4 = "CostLevelSell4";
    public static String TAG_COST_LEVEL_SELL5 = "CostLevelSell5";
    public static String TAG_COST_LEVEL_SELL6 = "CostLevelSell6";
    public static String TAG_COST_LEVEL_SELL7 = "CostLevelSell7";
    public static String TAG_COST_LEVEL_SELL8 = "CostLevelSell8";
    public static String TAG_COST_LEVEL_SELL9 = "CostLevelSell9";
    public static String TAG_COST_LEVEL_SELL10 = "CostLevelSell10";
    public static String TAG_PRICE_AVERAGE = "PriceAverage";
    public static String TAG_LAST_PRICE_BUY = "LastPriceBuy";
    public static String TAG_USER_ID = "UserId";
    /**
     * No field matches TAG_ID, TAG_PRODUCT_ID, TAG_USER_ID or this key; only the ten level prices,
     * PriceAverage and LastPriceBuy are stored.
     */
    public static String TAG_DISCOUNT_PERCENT = "DiscountPercent";

    /**
     * The slot is the level minus one. All ten slots start at 0.0, so a level that was never set
     * reads as a zero price.
     */
    private final double[] CostLevelSell = new double[10];
    private double PriceAverage, LastPriceBuy;

    /** The price at level 1..10. */
    public void setCostLevelSell(int level, double price) {
        // A level outside 1..10 throws ArrayIndexOutOfBoundsException: level 0 gives index -1 and
        // level 11 gives index 10. For example, setCostLevelSell(3, 1200) writes slot 2, which
        // getCostLevelSell3 returns.
        CostLevelSell[level - 1] = price;
    }

    /**
     * Getter N reads slot N-1, the reverse of the mapping in setCostLevelSell.
     */
    public double getCostLevelSell1() {
        return CostLevelSell[0];
    }

    public double getCostLevelSell2() {
        return CostLevelSell[1];
    }

    public double getCostLevelSell3() {
        return CostLevelSell[2];
    }

    public double getCostLevelSell4() {
        return CostLevelSell[3];
    }

    public double getCostLevelSell5() {
        return CostLevelSell[4];
    }

    public double getCostLevelSell6() {
        return CostLevelSell[5];
    }

    public double getCostLevelSell7() {
        return CostLevelSell[6];
    }

    public double getCostLevelSell8() {
        return CostLevelSell[7];
    }

    public double getCostLevelSell9() {
        return CostLevelSell[8];
    }

    public double getCostLevelSell10() {
        return CostLevelSell[9];
    }

    public double getPriceAverage() {
        return PriceAverage;
    }

    public void setPriceAverage(double priceAverage) {
        PriceAverage = priceAverage;
    }

    public double getLastPriceBuy() {
        return LastPriceBuy;
    }

    public void setLastPriceBuy(double lastPriceBuy) {
        LastPriceBuy = lastPriceBuy;
    }
}
