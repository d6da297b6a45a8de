/*
 * Mutable event holder whose three constructors each fill a different subset of the public fields,
 * leaving the rest null, or 0 for messageInt.
 */
package com.galbeno.sc.EventBus;

public class MessageEvent {
    public int messageInt;
    public String yhq_money;
    public String message;
    public String nicheng;
    public String avatar;
    public MessageEvent(String msg) {
        this.message = msg;
    }

    public MessageEvent(int message, String yhq_money){
        this.messageInt = message;
        this.yhq_money = yhq_money;
    }

    public MessageEvent(String nicheng, String avatar){
        this.nicheng = nicheng;
        this.avatar = avatar;
    }
}
