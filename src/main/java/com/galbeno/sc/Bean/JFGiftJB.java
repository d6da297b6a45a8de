package com.galbeno.sc.Bean;

/**
 * A points gift of the points centre's grid (user/scoreGoodsList): the same points goods as the newer points
 * store's; score is its price in points.
 */
public class JFGiftJB extends jifenBean.ResBean {
}
