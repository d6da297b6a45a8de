package com.galbeno.sc.Bean;

/**
 * One page of a category's goods (mall/ShopList): the goods rows of TejiaBean.
 */
public class ShopingBean extends TejiaBean {
}
