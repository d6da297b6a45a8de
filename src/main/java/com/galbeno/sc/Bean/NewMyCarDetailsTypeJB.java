/*
 * Holds one maker's name and its series. Each series pairs a display name with car_parentid, an id
 * kept as text, and an absent key leaves its field null.
 */
package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One maker of a brand with its series (Car/carChannel).
 */
public class NewMyCarDetailsTypeJB {
    private String name;
    private List<SystemBean> system;

    public String getName() {
        return name;
    }

    public List<SystemBean> getSystem() {
        return system;
    }

    public static class SystemBean {
        private String system_name;
        private String car_parentid;

        public String getSystem_name() {
            return system_name;
        }

        public String getCar_parentid() {
            return car_parentid;
        }
    }
}
