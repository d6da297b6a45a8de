package com.galbeno.sc.Bean;

/**
 * One page of a shop's goods (mall/getMerchantGoodsList): the goods rows of TejiaBean.
 */
public class DPAllShop extends TejiaBean {
}
