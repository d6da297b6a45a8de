package com.galbeno.sc.Utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on prices: doubles are multiplied as decimals, so 3.5 × 10000 is 35000.0 and not 34999.99….
 */
public class Airth {

    public static Double mul(Double v1, Double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
