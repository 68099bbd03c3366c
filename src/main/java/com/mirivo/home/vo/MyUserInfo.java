/*
 * Holds one user record as plain mutable fields, nineteen Strings and one int. Each field has a
 * getter and a setter that store and return the value unchanged. Implementing Serializable lets
 * the whole record pass through Java serialization as a single object. The setters do no checks,
 * so any String field may hold null or an empty string, and callers must handle both.
 */
package com.mirivo.home.vo;

import java.io.Serializable;

/**
 * 用户信息
 */
public class MyUserInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
     * removing or renaming any field changes it, and reading data serialized with the earlier
     * shape then fails.
     */
    private String CREDATE;
    private String CARDNO;
    private String PTNVAL;
    private String MOBILE;
    private String CARDTYPE;
    private String USERNAME;
    private String CONCURPTN;
    private String FINGER;
    private String PASSWORD;
    private String OPENID;
    private String HEADIMGURL;
    private String REGISTERBY;
    private String ENDDATE;
    private String WAY;
    private String CARDIMAGE;
    private String FINGERSETED;
    /**
     * The only primitive field: it reads 0 until set, while every String field reads null.
     */
    private int RID;
    private String REALNAME;
    private String STARTDATE;
    private String TOTALMARK;

    /**
     * Every getter and setter here passes the value straight through, with no trimming, copying or
     * validation.
     */
    public String getTOTALMARK() {
        return TOTALMARK;
    }

    public void setTOTALMARK(String TOTALMARK) {
        this.TOTALMARK = TOTALMARK;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String STARTDATE) {
        this.STARTDATE = STARTDATE;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    /**
     * Returns 0 for a record whose RID was never set, so callers cannot tell an unset RID from a
     * stored 0.
     */
    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getFINGERSETED() {
        return FINGERSETED;
    }

    public void setFINGERSETED(String FINGERSETED) {
        this.FINGERSETED = FINGERSETED;
    }

    public String getCARDIMAGE() {
        return CARDIMAGE;
    }

    public void setCARDIMAGE(String CARDIMAGE) {
        this.CARDIMAGE = CARDIMAGE;
    }

    public String getWAY() {
        return WAY;
    }

    public void setWAY(String WAY) {
        this.WAY = WAY;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    public String getREGISTERBY() {
        return REGISTERBY;
    }

    public void setREGISTERBY(String REGISTERBY) {
        this.REGISTERBY = REGISTERBY;
    }

    public String getHEADIMGURL() {
        return HEADIMGURL;
    }

    public void setHEADIMGURL(String HEADIMGURL) {
        this.HEADIMGURL = HEADIMGURL;
    }

    public String getOPENID() {
        return OPENID;
    }

    public void setOPENID(String OPENID) {
        this.OPENID = OPENID;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getFINGER() {
        return FINGER;
    }

    public void setFINGER(String FINGER) {
        this.FINGER = FINGER;
    }

    public String getCONCURPTN() {
        return CONCURPTN;
    }

    public void setCONCURPTN(String CONCURPTN) {
        this.CONCURPTN = CONCURPTN;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getCARDTYPE() {
        return CARDTYPE;
    }

    public void setCARDTYPE(String CARDTYPE) {
        this.CARDTYPE = CARDTYPE;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public void setCARDNO(String CARDNO) {
        this.CARDNO = CARDNO;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getPTNVAL() {
        return PTNVAL;
    }

    public void setPTNVAL(String PTNVAL) {
        this.PTNVAL = PTNVAL;
    }
}
