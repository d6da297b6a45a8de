package com.galbeno.sc.Bean;

/**
 * A shop's own first-level category with its second level (mall/getMerchantCategory): the two levels of ShopClassify.
 */
public class MerchantCategory extends ShopClassify {
}
