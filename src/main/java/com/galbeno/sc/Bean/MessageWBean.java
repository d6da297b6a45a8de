package com.galbeno.sc.Bean;

/**
 * The latest message of one kind (user/getUserLatestMsg), shown under its row in MessageListAc.
 */
public class MessageWBean {
    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
