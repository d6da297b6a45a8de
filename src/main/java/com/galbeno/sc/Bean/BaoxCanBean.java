/*
 * Serializable holder of thirteen String fields about a car, its owner and an insurance company
 * id, each with one plain getter and setter. Being Serializable, an instance can be put whole into
 * an Intent extra or a Bundle.
 */
package com.galbeno.sc.Bean;

import java.io.Serializable;

/**
 * Fields are package-private, so other classes in com.galbeno.sc.Bean can read and write them
 * without the accessors. Every value, including the date and the ids, stays text with no parsing
 * or validation.
 */
public class BaoxCanBean implements Serializable {
    String car_brand;
    String car_frame_no;
    String car_owner_name;
    String checkin_date;
    /**
     * city_id and city_name are set independently; nothing here keeps them matching, so a change
     * to one leaves the other as it was.
     */
    String city_id;
    String city_name;
    String engine_no;
    String insurance_company_id;
    String license_plate;
    String owner_gender;
    String owner_id;
    String owner_phone;

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the rest; its position
     * has no effect on behaviour.
     */
    String types;

    public String getCity_name() {
        return city_name;
    }

    public void setInsurance_company_id(String insurance_company_id) {
        this.insurance_company_id = insurance_company_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_owner_name(String car_owner_name) {
        this.car_owner_name = car_owner_name;
    }

    public void setOwner_phone(String owner_phone) {
        this.owner_phone = owner_phone;
    }

    public void setOwner_gender(String owner_gender) {
        this.owner_gender = owner_gender;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public void setCar_frame_no(String car_frame_no) {
        this.car_frame_no = car_frame_no;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public String getInsurance_company_id() {
        return insurance_company_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_owner_name() {
        return car_owner_name;
    }

    public String getOwner_phone() {
        return owner_phone;
    }

    public String getOwner_gender() {
        return owner_gender;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getTypes() {
        return types;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public String getCar_frame_no() {
        return car_frame_no;
    }

    public String getEngine_no() {
        return engine_no;
    }
}
