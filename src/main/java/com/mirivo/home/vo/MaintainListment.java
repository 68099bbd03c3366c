/*
 * A Serializable bean that gathers the fields of one record: int ids for community, unit, room and
 * user, text for title, remarks, images, address and names, a float MARK, and several date or time
 * values kept as strings. Each private field has one getter and one setter that store and return
 * the value with no checks, so the object holds only what callers set. Many fields are declared
 * after their accessors. Java allows this, and the order has no effect.
 */
package com.mirivo.home.vo;

import java.io.Serializable;

public class MaintainListment implements Serializable {

    public void setPMMOBILE(String PMMOBILE) {
        this.PMMOBILE = PMMOBILE;
    }
    public String getPMMOBILE() {
        return PMMOBILE;
    }

    private String PMMOBILE;


    /**
     * 小区ID
     */
    private int COMMUNITYID;
    /**
     * CREDATE, DISPATCHTIME, ARRIVALTIME and COMPLETEDATE are all raw strings. Nothing here
     * parses, formats or orders them, so a completion earlier than a dispatch is stored as given.
     */
    private String CREDATE;
    /**
     * IMAGES is one String, not a list, and this class does not split it.
     */
    private String IMAGES;
    private String REMARK;
    private String RID;
    private String STATE;
    /**
     * UNITID, USERID, COMMUNITYID and CELLID are ints, so a field never set reads 0. That cannot
     * be told apart from a real id of 0.
     */
    private int UNITID;
    private int USERID;
    private String TROUBLETITLE;



    public void setCOMMUNITYID(int COMMUNITYID) {
        this.COMMUNITYID = COMMUNITYID;
    }

    public int getCOMMUNITYID() {
        return COMMUNITYID;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setIMAGES(String IMAGES) {
        this.IMAGES = IMAGES;
    }

    public String getIMAGES() {
        return IMAGES;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setTROUBLETITLE(String TROUBLETITLE) {
        this.TROUBLETITLE = TROUBLETITLE;
    }

    public String getTROUBLETITLE() {
        return TROUBLETITLE;
    }

    public void setUNITID(int UNITID) {
        this.UNITID = UNITID;
    }

    public int getUNITID() {
        return UNITID;
    }

    public void setUSERID(int USERID) {
        this.USERID = USERID;
    }

    public int getUSERID() {
        return USERID;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }


    /**
     * 地址
     */
    private String ADDR;


    /**
     * MARK is a float that defaults to 0.0f when never set. The setter stores any value unchanged,
     * including negative numbers or NaN.
     */
    public float getMARK() {
        return MARK;
    }

    public void setMARK(float MARK) {
        this.MARK = MARK;
    }

    private float MARK;


    public String getSUGGESTION() {
        return SUGGESTION;
    }

    public void setSUGGESTION(String SUGGESTION) {
        this.SUGGESTION = SUGGESTION;
    }

    private String SUGGESTION;


    public String getCOMPLETEBY() {
        return COMPLETEBY;
    }

    public void setCOMPLETEBY(String COMPLETEBY) {
        this.COMPLETEBY = COMPLETEBY;
    }


    private String COMPLETEBY;

    public String getDISPATCHTIME() {
        return DISPATCHTIME;
    }

    public void setDISPATCHTIME(String DISPATCHTIME) {
        this.DISPATCHTIME = DISPATCHTIME;
    }

    /**
     * 分发时间
     */
    private String DISPATCHTIME;

    public String getARRIVALTIME() {
        return ARRIVALTIME;
    }

    public void setARRIVALTIME(String ARRIVALTIME) {
        this.ARRIVALTIME = ARRIVALTIME;
    }

    /**
     *  到达时间
     */
    private String ARRIVALTIME;



    public int getCELLID() {
        return CELLID;
    }

    public void setCELLID(int CELLID) {
        this.CELLID = CELLID;
    }

    /**
     * 房间id
     */
    private int CELLID;



    public String getCOMPLETEDATE() {
        return COMPLETEDATE;
    }

    public void setCOMPLETEDATE(String COMPLETEDATE) {
        this.COMPLETEDATE = COMPLETEDATE;
    }

    /**
     * 完成时间
     */
    private String COMPLETEDATE;


    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }


    /**
     * REMARK_SUB is independent of REMARK, so setting one never changes the other.
     */
    public String getREMARK_SUB() {
        return REMARK_SUB;
    }

    public void setREMARK_SUB(String REMARK_SUB) {
        this.REMARK_SUB = REMARK_SUB;
    }

    private String REMARK_SUB;


    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    private String REALNAME;




    public String getDISPATCHNAME() {
        return DISPATCHNAME;
    }

    public void setDISPATCHNAME(String DISPATCHNAME) {
        this.DISPATCHNAME = DISPATCHNAME;
    }

    private String DISPATCHNAME;


    /**
     * COMMUNITYNAME is stored apart from the int COMMUNITYID. A caller that changes one must also
     * set the other to keep the pair matching.
     */
    public String getCOMMUNITYNAME() {
        return COMMUNITYNAME;
    }

    public void setCOMMUNITYNAME(String COMMUNITYNAME) {
        this.COMMUNITYNAME = COMMUNITYNAME;
    }

    private String COMMUNITYNAME;


    public String getDISTRICTNAME() {
        return DISTRICTNAME;
    }

    public void setDISTRICTNAME(String DISTRICTNAME) {
        this.DISTRICTNAME = DISTRICTNAME;
    }

    /**
     * DISTRICTNAME, USERNAME, REALNAME and NAME are separate strings. No getter falls back to
     * another field when one is null.
     */
    private String DISTRICTNAME;

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    private String USERNAME;



    public String getBLOCKNAME() {
        return BLOCKNAME;
    }

    public void setBLOCKNAME(String BLOCKNAME) {
        this.BLOCKNAME = BLOCKNAME;
    }


    private String BLOCKNAME;



    /**
     * ACCEPTERID is a String, unlike the int USERID, so ids in this class do not share one type.
     * Comparing them needs a conversion.
     */
    public String getACCEPTERID() {
        return ACCEPTERID;
    }

    public void setACCEPTERID(String ACCEPTERID) {
        this.ACCEPTERID = ACCEPTERID;
    }

    private String ACCEPTERID;


    public String getCELLNO() {
        return CELLNO;
    }

    public void setCELLNO(String CELLNO) {
        this.CELLNO = CELLNO;
    }
    private String CELLNO;




    public String getBLOCKNO() {
        return BLOCKNO;
    }

    public void setBLOCKNO(String BLOCKNO) {
        this.BLOCKNO = BLOCKNO;
    }

    private String BLOCKNO;


    public String getCELLNAME() {
        return CELLNAME;
    }

    public void setCELLNAME(String CELLNAME) {
        this.CELLNAME = CELLNAME;
    }

    /**
     * 房间
     */
    private String CELLNAME;


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    private String NAME;



    /**
     * UNITNAME, UNITNO and the int UNITID describe the unit in three separate fields that are
     * never cross-checked.
     */
    public String getUNITNAME() {
        return UNITNAME;
    }

    public void setUNITNAME(String UNITNAME) {
        this.UNITNAME = UNITNAME;
    }


    private String UNITNAME;



    public String getACCEPTERNAME() {
        return ACCEPTERNAME;
    }

    public void setACCEPTERNAME(String ACCEPTERNAME) {
        this.ACCEPTERNAME = ACCEPTERNAME;
    }

    private String ACCEPTERNAME;



    /**
     * DISPATCHID and DISPATCHNAME are set on their own, so one may be filled while the other stays
     * null.
     */
    public String getDISPATCHID() {
        return DISPATCHID;
    }

    public void setDISPATCHID(String DISPATCHID) {
        this.DISPATCHID = DISPATCHID;
    }

    private String DISPATCHID;


    /**
     * JD is declared before its accessors, unlike most fields here. The order changes nothing.
     */
    private String JD;
    public String getJD() {
        return JD;
    }

    public void setJD(String JD) {
        this.JD = JD;
    }


    public String getUNITNO() {
        return UNITNO;
    }

    public void setUNITNO(String UNITNO) {
        this.UNITNO = UNITNO;
    }


    private String UNITNO;



    /**
     * COMREMARK and COMIMAGES are kept apart from REMARK and IMAGES. Each pair is set and read on
     * its own.
     */
    public String getCOMREMARK() {
        return COMREMARK;
    }

    public void setCOMREMARK(String COMREMARK) {
        this.COMREMARK = COMREMARK;
    }

    private  String COMREMARK;



    public String getCOMIMAGES() {
        return COMIMAGES;
    }

    public void setCOMIMAGES(String COMIMAGES) {
        this.COMIMAGES = COMIMAGES;
    }

    private  String COMIMAGES;

}
