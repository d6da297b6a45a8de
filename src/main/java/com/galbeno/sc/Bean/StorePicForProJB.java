package com.galbeno.sc.Bean;

/**
 * One photo of a store's gallery (store/getStoreImgs), of a kind: type 1 the surroundings, 2 the others.
 */
public class StorePicForProJB {
    private String id;
    private String type;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }
}
