package com.galbeno.sc.Bean;

/**
 * One page of the goods found by a keyword (mall/ShopList): the goods rows of TejiaBean.
 */
public class IndexSearchForGoodsJB extends TejiaBean {
}
