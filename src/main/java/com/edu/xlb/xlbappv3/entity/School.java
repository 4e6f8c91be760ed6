/*
 * Plain data holder for one school record: name, address strings, contacts and phone numbers,
 * region fields, type data, coordinates and several int IDs, each with a get/set pair that stores
 * the value as given.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * 学校信息
 */
public class School {


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getContactWith() {
        return ContactWith;
    }

    public void setContactWith(String contactWith) {
        ContactWith = contactWith;
    }

    public int getContactWithID() {
        return ContactWithID;
    }

    public void setContactWithID(int contactWithID) {
        ContactWithID = contactWithID;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public String getMaster() {
        return Master;
    }

    public void setMaster(String master) {
        Master = master;
    }

    public int getMasterID() {
        return MasterID;
    }

    public void setMasterID(int masterID) {
        MasterID = masterID;
    }

    /**
     * Every String field here is null until set, and the setters accept null or empty values
     * without checks.
     */
    private String Name;
    private String Addr;
    private String ContactPhone;
    private String ContactWith;
    /**
     * ContactWithID, MasterID and ProxyID are ints left at 0 until set, so 0 cannot be told apart
     * from a missing ID.
     */
    private int ContactWithID;
    /**
     * Held as a String, not a boolean, so no true/false conversion happens here.
     */
    private String Enable;
    private String Master;
    private int MasterID;

    /**
     * Code, Province, City, District and Town form a separate group of region strings; none is
     * derived from Addr or GPSAddr.
     */
    private String Code;
    private String Province;
    private String City;
    private String District;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getProxy() {
        return Proxy;
    }

    public void setProxy(String proxy) {
        Proxy = proxy;
    }

    public int getProxyID() {
        return ProxyID;
    }

    public void setProxyID(int proxyID) {
        ProxyID = proxyID;
    }

    private String Type;
    private String Proxy;
    private int ProxyID;
    /**
     * Kept apart from Type; setting one never changes the other.
     */
    private String TypeSet;

    public String getTypeSet() {
        return TypeSet;
    }

    public void setTypeSet(String typeSet) {
        TypeSet = typeSet;
    }

    private String GPSAddr;

    public String getGPSAddr() {
        return GPSAddr;
    }

    public void setGPSAddr(String GPSAddr) {
        this.GPSAddr = GPSAddr;
    }

    private String MasterPhone;

    public String getMasterPhone() {
        return MasterPhone;
    }

    public void setMasterPhone(String masterPhone) {
        MasterPhone = masterPhone;
    }

    /**
     * Lt and Lg are doubles that default to 0.0, so an unset school reads as coordinates 0,0.
     */
    private double Lt;

    public double getLt() {
        return Lt;
    }

    public void setLt(double lt) {
        Lt = lt;
    }

    private double Lg;

    public double getLg() {
        return Lg;
    }

    public void setLg(double lg) {
        Lg = lg;
    }

    /**
     * Public while the other fields are private, so it can also be written directly; its setter
     * does the same thing.
     */
    public String Town;

    public String getTown() {
        return Town;
    }

    public void setTown(String town) {
        Town = town;
    }
}
