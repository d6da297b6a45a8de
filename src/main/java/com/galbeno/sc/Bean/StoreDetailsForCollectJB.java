package com.galbeno.sc.Bean;

/**
 * A store's details (store/getStoreDetail); distance is in metres from the position sent.
 */
public class StoreDetailsForCollectJB {
    private String id;
    private String name;
    private String address;
    private String phone;
    private String distance;
    private String start_hours;
    private String end_hours;
    private String content;
    private String detail_link;
    private String good_rate;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getStart_hours() {
        return start_hours;
    }

    public String getEnd_hours() {
        return end_hours;
    }

    public String getContent() {
        return content;
    }

    public String getDetail_link() {
        return detail_link;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
