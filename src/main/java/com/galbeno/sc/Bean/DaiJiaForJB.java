package com.galbeno.sc.Bean;

import java.util.List;

/**
 * The designated-driver page (dschool/driver): the starting fee, the fee's description and a page of driver services.
 */
public class DaiJiaForJB {
    private String fee;
    private String fee_desc;
    private List<ListBean> list;

    public String getFee() {
        return fee;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A designated-driver service.
     */
    public static class ListBean {
        private String name;
        private String img_url;
        private String phone;
        private String service_area;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getPhone() {
            return phone;
        }

        public String getService_area() {
            return service_area;
        }
    }
}
