package com.galbeno.sc.Bean;

/**
 * The user agreement of index/getWordsInfo.
 */
public class UserClauseJB {
    private String privacy_item;

    public String getPrivacy_item() {
        return privacy_item;
    }
}
