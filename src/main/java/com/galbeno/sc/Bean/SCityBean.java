package com.galbeno.sc.Bean;

/**
 * 设置城市 (index/setCity): the city the server found for the app, a district row (its name and id) as
 * index/getDistrictList answers them.
 */
public class SCityBean extends CityBean {
}
