/*
 * Describes one car record as twenty-one Strings: brand and model, engine and year, insurance,
 * mileage, owner, province and city, plate parts and two flags. Every field is public and also has
 * a getter and setter. Direct field access and the accessors therefore read and write the same
 * storage.
 */
package com.galbeno.sc.Bean;

public class Car_detail {
    /**
     * Ids are Strings here, while MyCarDetailsBean keeps id and car_brand_id as int. Moving values
     * between the two classes needs Integer.parseInt one way and String.valueOf the other.
     */
    public String id;
    public String car_brand_id;
    public String brand_name;
    public String model_name;
    public String engine;
    public String generated_year;
    /**
     * positive and negative are stored as opaque text; nothing in this class interprets them.
     */
    public String positive;
    public String negative;
    /**
     * car_insurance_id and car_insurance_name are independent fields; setting one does not update
     * the other.
     */
    public String car_insurance_id;
    public String car_insurance_name;
    public String mileage;
    public String owner;
    public String logo;
    public String province;
    public String city;
    public String insured_date;
    public String id_cards;
    /**
     * is_transfer and is_default are Strings, so test them with equals, not ==.
     */
    public String is_transfer;
    public String is_default;
    /**
     * The plate is split into plate_prefix and plate_nu, and no method here joins them, so a full
     * plate has to be built from both getters.
     */
    public String plate_nu;
    public String plate_prefix;

    public String getPlate_prefix() {
        return plate_prefix;
    }

    public void setPlate_prefix(String plate_prefix) {
        this.plate_prefix = plate_prefix;
    }

    public String getPlate_nu() {
        return plate_nu;
    }

    public void setPlate_nu(String plate_nu) {
        this.plate_nu = plate_nu;
    }

    public String getCar_insurance_id() {
        return car_insurance_id;
    }

    public void setCar_insurance_id(String car_insurance_id) {
        this.car_insurance_id = car_insurance_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getGenerated_year() {
        return generated_year;
    }

    public void setGenerated_year(String generated_year) {
        this.generated_year = generated_year;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getCar_insurance_name() {
        return car_insurance_name;
    }

    public void setCar_insurance_name(String car_insurance_name) {
        this.car_insurance_name = car_insurance_name;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInsured_date() {
        return insured_date;
    }

    public void setInsured_date(String insured_date) {
        this.insured_date = insured_date;
    }

    public String getId_cards() {
        return id_cards;
    }

    public void setId_cards(String id_cards) {
        this.id_cards = id_cards;
    }

    public String getIs_transfer() {
        return is_transfer;
    }

    public void setIs_transfer(String is_transfer) {
        this.is_transfer = is_transfer;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
