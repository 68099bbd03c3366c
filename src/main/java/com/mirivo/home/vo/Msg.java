/*
 * A Serializable bean for one entry: an int view count, id, image, creator id and creator name,
 * title, creation date and remark. Each field has a plain getter and setter that store and return
 * the value unchanged, with no checks.
 */
package com.mirivo.home.vo;

import java.io.Serializable;

public class Msg implements Serializable {

    /**
     * VIEWS is an int, so a count never set reads 0. The setter accepts negative values as they
     * are.
     */
    private int VIEWS;
    private String RID;
    private String IMAGE;
    private String CREBY;
    private String CREBYNAME;
    private String NOTICETITLE;
    /**
     * CREDATE is a raw string. No format is parsed or checked here.
     */
    private String CREDATE;
    private String REMARK;

    public int getVIEWS() {
        return VIEWS;
    }

    public void setVIEWS(int VIEWS) {
        this.VIEWS = VIEWS;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public String getCREBY() {
        return CREBY;
    }

    public void setCREBY(String CREBY) {
        this.CREBY = CREBY;
    }

    public String getCREBYNAME() {
        return CREBYNAME;
    }

    public void setCREBYNAME(String CREBYNAME) {
        this.CREBYNAME = CREBYNAME;
    }

    public String getNOTICETITLE() {
        return NOTICETITLE;
    }

    public void setNOTICETITLE(String NOTICETITLE) {
        this.NOTICETITLE = NOTICETITLE;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
}
