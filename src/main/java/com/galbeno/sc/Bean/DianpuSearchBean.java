package com.galbeno.sc.Bean;

/**
 * One page of the shops found (mall/getMerchantList): rows of id, name and logo as img_url, as the favourite shops.
 */
public class DianpuSearchBean extends CollectJB {
}
