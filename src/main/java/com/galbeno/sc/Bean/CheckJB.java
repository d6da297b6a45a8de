/*
 * Each province carries its code and its list of cities, and each city has its own code and abbr.
 * A picker can go from province to city with these.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * 违章查询的省份及其城市 (Illegal/getCitys)
 */
public class CheckJB {
    private String province;
    private String province_code;
    private List<CitysBean> citys;

    public String getProvince() {
        return province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    /**
     * A static nested class, so Gson can build it without an instance of the outer class.
     */
    public static class CitysBean {
        private String city_name;
        private String city_code;
        private String abbr;// 车牌简称

        public String getCity_name() {
            return city_name;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getAbbr() {
            return abbr;
        }
    }
}
