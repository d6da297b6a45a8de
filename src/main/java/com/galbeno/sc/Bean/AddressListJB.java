/*
 * Gson fills one address row from the JSON. The fields keep the JSON key names, and the class
 * offers only getters.
 */
package com.galbeno.sc.Bean;

/**
 * One delivery address of the user, as user/userAddressList answers it.
 */
public class AddressListJB {
    private String id;
    private String name;
    private String phone;
    private String address;
    /**
     * Kept as the string the server sends, not as a boolean, so any check of it compares text.
     */
    private String is_default;
    /**
     * The three region fields each pair with a _name field below, which holds that region's
     * display name.
     */
    private String province;
    private String city;
    private String district;
    private String province_name;
    private String city_name;
    private String district_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }
}
