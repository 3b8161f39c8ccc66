package com.evvovo.tinyhours.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic, so that splitting 8.25 into wheel digits keeps every digit.
 */
public class Arith {

    public static double sub2(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul2(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
