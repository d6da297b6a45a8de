/*
 * Holds a count string and a list of BaoxianListBean entries, readable through getters only.
 */
package com.galbeno.sc.Bean;

import java.util.List;

public class BaoxianBean {
    String count;
    List<BaoxianListBean> list;

    public String getCount() {
        return count;
    }

    public List<BaoxianListBean> getList() {
        return list;
    }
}
