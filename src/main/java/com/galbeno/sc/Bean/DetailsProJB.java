package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A store product (store/getProduct): a product as the lists give it, with its validity, rules, tips and the items it
 * includes.
 */
public class DetailsProJB extends CarConPro_JB.ListBean {
    private String sub_name;
    private String type;
    private String type_name;
    private String start_date;
    private String end_date;
    private String rule_info;
    private String tips_info;
    private List<InfoItemBean> info_item;

    public String getSub_name() {
        return sub_name;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getRule_info() {
        return rule_info;
    }

    public String getTips_info() {
        return tips_info;
    }

    public List<InfoItemBean> getInfo_item() {
        return info_item;
    }

    /**
     * One item the product includes: its name, how many and its price.
     */
    public static class InfoItemBean {
        private String name;
        private String number;
        private String price;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }
    }
}
