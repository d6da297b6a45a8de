package com.galbeno.sc.Bean;

/**
 * A screen's header picture, and what a tap on it opens (key_type, key_id): a banner row, as BanerBean.
 */
public class ImageBean extends BanerBean {
}
