/*
 * Holds one page of orders, each with its shop, totals, delivery and goods lines. Every value,
 * codes and money included, is a string, so switching on status or type compares text and sums
 * need parsing. ItemsBean is also the base of OrderDetailsJB's goods line, so changing it changes
 * both answers' data.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * 订单列表 (user/getOrderList): one page of the user's orders.
 */
public class OrderAllJB {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One order. status: 0 待支付, 1 待发货, 2 待收货, 3 待评价, 4 交易成功, 5 退款; type "3" is a store order.
     */
    public static class ListBean {
        private String order_id;
        private String type;
        private String status;
        /**
         * refund_status is kept apart from status; the class does not combine the two.
         */
        private String refund_status;
        private String belong_name;
        private String store_address;
        /**
         * goods_count, amount and carriage come as given; the class neither adds carriage to
         * amount nor checks goods_count against items.
         */
        private String goods_count;
        private String amount;
        private String carriage;
        private String create_time;
        private String express_no;
        private String express_name;
        /**
         * Stays null if the answer has no items key, so code building rows from it must check.
         */
        private List<ItemsBean> items;

        public String getOrder_id() {
            return order_id;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public String getBelong_name() {
            return belong_name;
        }

        public String getStore_address() {
            return store_address;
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

        public String getCreate_time() {
            return create_time;
        }

        public String getExpress_no() {
            return express_no;
        }

        public String getExpress_name() {
            return express_name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /**
     * One goods line of an order.
     */
    public static class ItemsBean {
        private String name;
        private String img_url;
        private String goods_spec_name;
        private String price;
        /**
         * old_price is kept beside price; nothing in the class compares them.
         */
        private String old_price;
        /**
         * number is the quantity, as text.
         */
        private String number;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getGoods_spec_name() {
            return goods_spec_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getNumber() {
            return number;
        }
    }
}
