package com.galbeno.sc.Bean;

/**
 * 退款申请 (order/orderRefund): the id of the new refund, which its picture is uploaded under.
 */
public class RefundIDForJB {

    private String refund_id;

    public String getRefund_id() {
        return refund_id;
    }
}
