package com.galbeno.sc.Bean;

/**
 * The mall categories as the older mall tab reads Mall/ShopClass: the same two levels as ShopClassify.
 */
public class ShopClass extends ShopClassify {
}
