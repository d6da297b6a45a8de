/*
 * Holds one message string, readable through the public final field or through getMsg.
 */
package com.galbeno.sc.EventBus;

public class EventBean {
    public final String mMsg;

    public EventBean(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
