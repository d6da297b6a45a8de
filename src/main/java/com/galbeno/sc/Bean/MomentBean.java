/*
 * Wraps a single user_moment_id string with a getter and a setter and nothing else.
 */
package com.galbeno.sc.Bean;

public class MomentBean {
    private String user_moment_id;



    public String getUser_moment_id() {
        return user_moment_id;
    }

    public void setUser_moment_id(String user_moment_id) {
        this.user_moment_id = user_moment_id;
    }
}
