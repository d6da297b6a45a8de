package com.galbeno.sc.Bean;

import java.util.List;

/**
 * A cover of an insurer (insurance/getTypesWithCompany): type 1 a main cover, 2 an optional one, with the amounts
 * it can be taken for (none when it has one amount).
 */
public class BxTypeBean {
    private String id;
    private String insurance_type_name;
    private List<LevelsBean> levels;

    public String getId() {
        return id;
    }

    public String getInsurance_type_name() {
        return insurance_type_name;
    }

    public List<LevelsBean> getLevels() {
        return levels;
    }

    public static class LevelsBean {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
