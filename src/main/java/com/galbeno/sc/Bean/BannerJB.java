package com.galbeno.sc.Bean;

/**
 * A banner of the service screens (driving schools, drivers, rescue): the same row as BanerBean.
 */
public class BannerJB extends BanerBean {
}
