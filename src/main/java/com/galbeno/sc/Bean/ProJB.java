package com.galbeno.sc.Bean;

/**
 * The order made by paying a product, a driving school or a used car: its id, as OrderBean.
 */
public class ProJB extends OrderBean {
}
