/*
 * Holds one order's details: receiver, shop, totals, status and goods lines. Its goods line reuses
 * OrderAllJB.ItemsBean and adds the row id, so name, picture, spec, prices and quantity keep the
 * same getters as in the order list.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * 订单详情 (order/getOrderDetails): receiver, shop, totals, status and the goods lines.
 */
public class OrderDetailsJB {

    private String order_id;
    /**
     * status is text, and the class maps none of its codes.
     */
    private String status;
    private String receiver;
    private String receiver_address;
    private String belong_name;
    private String goods_count;
    private String amount;
    private String carriage;
    /**
     * Typed as ItemBean, not ItemsBean, so each line keeps the id that the order list's lines
     * lack.
     */
    private List<ItemBean> items;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getBelong_name() {
        return belong_name;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getAmount() {
        return amount;
    }

    public String getCarriage() {
        return carriage;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    /**
     * One goods line; id is the order_goods id a refund names.
     */
    public static class ItemBean extends OrderAllJB.ItemsBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
