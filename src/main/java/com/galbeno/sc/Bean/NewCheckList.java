/*
 * Holds one record of twelve fields, each with a getter and a setter. They cover city, address,
 * time, vehicle number, a code, behavior text, a record id, penalty figures and a canHandle flag.
 * The class computes nothing.
 */
package com.galbeno.sc.Bean;

/**
 * 记录实体类
 */
public class NewCheckList {
    private String cityName;
    private int zhinajin;// 滞纳金
    private String code;
    private int deductPoint;
    private String behavior;
    /**
     * canHandle defaults to false, so a record whose flag is never set reads as not handleable.
     */
    private boolean canHandle;
    /**
     * No total of fine, zhinajin and serviceFee is kept; any sum, e.g. 200 + 20 + 10 = 230, comes
     * from adding the three getters. Each of the three is 0 until set.
     */
    private int serviceFee;
    private int fine;
    private String address;
    /**
     * time is plain text; sorting records by it as a string only gives time order if every value
     * shares one fixed-width format.
     */
    private String time;
    /**
     * recordId is an int, so an absent value reads 0.
     */
    private int recordId;
    private String carNo;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getZhinajin() {
        return zhinajin;
    }

    public void setZhinajin(int zhinajin) {
        this.zhinajin = zhinajin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDeductPoint() {
        return deductPoint;
    }

    public void setDeductPoint(int deductPoint) {
        this.deductPoint = deductPoint;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public boolean isCanHandle() {
        return canHandle;
    }

    public void setCanHandle(boolean canHandle) {
        this.canHandle = canHandle;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }
}
