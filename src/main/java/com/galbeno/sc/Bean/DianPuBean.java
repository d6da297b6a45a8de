package com.galbeno.sc.Bean;

import java.util.List;

/**
 * One page of the stores that take a card: the same store rows as StoreJB.
 */
public class DianPuBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends StoreJB.ListBean {
    }
}
