package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The orders made from the cart (mall/createOrderByCart), one per merchant.
 */
public class MoreOrderBean {
    private List<String> order_id;

    public List<String> getOrder_id() {
        return order_id;
    }
}
