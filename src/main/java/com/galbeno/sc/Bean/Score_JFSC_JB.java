package com.galbeno.sc.Bean;

/**
 * The user's profile as user/getProfile answers it; the screens read only the points (score).
 */
public class Score_JFSC_JB {
    private String score;

    public String getScore() {
        return score;
    }
}
