/*
 * Wraps one boolean collection flag; a fresh instance reads false until it is set.
 */
package com.galbeno.sc.Bean;

/**
 *  是否收藏
 */
public class CollectBean {
    private boolean is_collection;//收藏 true  是收藏,false  是未收藏--

    public boolean isIs_collection() {
        return is_collection;
    }
    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }
}
