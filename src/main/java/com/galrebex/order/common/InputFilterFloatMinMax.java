package com.galrebex.order.common;

/**
 * Refuses an edit that leaves the field holding a number outside min..max (an empty field is
 * allowed); a fraction may be typed.
 */
public class InputFilterFloatMinMax extends PriceInputFilterMinMax {

    public InputFilterFloatMinMax(float min, float max) {
        // The true argument is what lets a fraction be typed.
        super(min, max, true);
    }
}
