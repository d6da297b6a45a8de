package com.galbeno.sc.Utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on prices: doubles are multiplied as decimals, so 1.1 × 3 is 3.3 and not 3.3000000000000003.
 */
public class Airth {

    public static Double mul(Double v1, Double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
