package com.galbeno.sc.Bean;

/**
 * One line of the invitation rules text; the screens show the first three.
 */
public class InviteTipBean {
    private String content;

    public String getContent() {
        return content;
    }
}
