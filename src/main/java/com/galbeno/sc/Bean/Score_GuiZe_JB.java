package com.galbeno.sc.Bean;

/**
 * The points texts of index/getWordsInfo: how points are used, and the rules of the points store.
 */
public class Score_GuiZe_JB {
    private String use_score_info;
    private String use_score_rule;

    public String getUse_score_info() {
        return use_score_info;
    }

    public String getUse_score_rule() {
        return use_score_rule;
    }
}
