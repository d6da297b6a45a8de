/*
 * Describes one stored car with sixteen private fields, each with a getter and a setter. They
 * cover owner and id, brand, model, engine, year, plate, mileage, frame and engine numbers,
 * registration and creation dates, a default flag and a logo.
 */
package com.galbeno.sc.Bean;

public class MyCarDetailsBean {
    /**
     * id, user_id and car_brand_id are int and read 0 when never set, so a real 0 cannot be told
     * apart from a missing value. Car_detail holds the same-named ids as Strings.
     */
    private int id;

    private int user_id;

    private String brand_name;

    private String model_name;

    /**
     * engine and engine_nu are two different fields; setting one leaves the other unchanged.
     */
    private String engine;

    private String generated_year;

    private String create_time;

    private int car_brand_id;

    private String plate_nu;

    /**
     * mileage is text, so any arithmetic or comparison on it needs parsing first.
     */
    private String mileage;

    private String frame_nu;

    private String engine_nu;

    /**
     * reg_date and create_time are unparsed text; this class does no date checks.
     */
    private String reg_date;
    /**
     * is_default is a String, so compare it with equals rather than ==.
     */
    private String is_default;
    private String logo;
    /**
     * plate_prefix and plate_nu are kept apart, so a full plate must be read from both getters.
     */
    private String plate_prefix;

    public String getPlate_prefix() {
        return plate_prefix;
    }

    public void setPlate_prefix(String plate_prefix) {
        this.plate_prefix = plate_prefix;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(int car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public String getPlate_nu() {
        return plate_nu;
    }

    public void setPlate_nu(String plate_nu) {
        this.plate_nu = plate_nu;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getFrame_nu() {
        return frame_nu;
    }

    public void setFrame_nu(String frame_nu) {
        this.frame_nu = frame_nu;
    }

    public String getEngine_nu() {
        return engine_nu;
    }

    public void setEngine_nu(String engine_nu) {
        this.engine_nu = engine_nu;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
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
