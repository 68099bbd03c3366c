/*
 * Carries a response whose data list holds housing records that tie a user to a community, block,
 * cell and unit, with names, numbers, dates, contact details and a few further strings. Each
 * Housing is a plain holder: its setters store their argument as is and its getters return the
 * stored value, with no parsing or checks. Apart from UNITAREA, every field is a String, so ids
 * and flags arrive as text and callers convert them themselves. RsSUserVO reuses the same Housing
 * type for its own data list.
 */
package com.mirivo.home.vo;

import java.io.Serializable;
import java.util.List;

public class RsHousing extends BaseModel {


    /**
     * Null until setData runs; getData returns this exact list, not a copy, so changes made
     * through it show up here.
     */
    private List<Housing> data;

    public List<Housing> getData() {
        return data;
    }

    public void setData(List<Housing> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so a Housing can be built without an RsHousing instance and
     * passed wherever a Serializable value is required; its fields are Strings and one double,
     * which serialize as well.
     */
    public static class Housing implements Serializable{
        private String AUDITDATE;
        private String BLOCKID;
        private String BLOCKNAME;
        private String BLOCKNO;
        private String CALLORDERSTR;
        private String CELLID;
        private String CELLNAME;
        private String CELLNO;
        private String COMMUNITYID;
        private String COMMUNITYNAME;
        private String CREDATE;
        private String DEFAULTFLAG;
        private String ENDDATE;
        private String MAC;

        /**
         * DHJKIP and DHJKPORT are both kept as raw strings; no numeric check is made on DHJKPORT
         * here.
         */
        private String DHJKIP;
        private String DHJKPORT;

        /**
         * Stored as a string, not a boolean, so any test of ISDH has to compare text.
         */
        private String ISDH;

        public String getDHJKIP() {
            return DHJKIP;
        }

        public void setDHJKIP(String DHJKIP) {
            this.DHJKIP = DHJKIP;
        }

        public String getDHJKPORT() {
            return DHJKPORT;
        }

        public void setDHJKPORT(String DHJKPORT) {
            this.DHJKPORT = DHJKPORT;
        }
        public String getISDH() {
            return ISDH;
        }

        public void setISDH(String ISDH) {
            this.ISDH = ISDH;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        /**
         * setCEllNAME below writes the same CELLNAME field, so either setter leaves the same
         * value.
         */
        public void setCELLNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        public void setCELLNO(String CELLNO) {
            this.CELLNO = CELLNO;
        }

        /**
         * Field declarations are split across the class body; position has no effect, and
         * accessors above already refer to fields declared here such as STATE and REALNAME.
         */
        private String MOBILE;
        private String OPERID;
        private String RENTERID;
        private String RENTERNAME;
        private String RID;
        private String STARTDATE;
        private String STATE;
        private String REALNAME;

        public String getCELLID() {
            return CELLID;
        }

        public void setCELLID(String CELLID) {
            this.CELLID = CELLID;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCEllNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        /**
         * UNITAREA is the only primitive field, so an unset area reads as 0.0 rather than null and
         * a caller cannot tell a missing area from a zero one.
         */
        public double getUNITAREA() {
            return UNITAREA;
        }

        public void setUNITAREA(double UNITAREA) {
            this.UNITAREA = UNITAREA;
        }

        private double UNITAREA;
        private String UNITID;
        private String UNITNO;
        private String USERID;
        private String USERTYPE;

        /**
         * Ids such as COMMUNITYID, BLOCKID, CELLID and UNITID come back as strings; a community id
         * of 5 is returned as "5" and needs Integer.parseInt before any numeric use.
         */
        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public void setBLOCKNO(String BLOCKNO) {
            this.BLOCKNO = BLOCKNO;
        }

        public void setCOMMUNITYID(String COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public void setBLOCKNAME(String BLOCKNAME) {
            this.BLOCKNAME = BLOCKNAME;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String UNITNO) {
            this.UNITNO = UNITNO;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(String USERTYPE) {
            this.USERTYPE = USERTYPE;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }


        public String getSTARTDATE() {
            return STARTDATE;
        }

        public void setSTARTDATE(String STARTDATE) {
            this.STARTDATE = STARTDATE;
        }


        public String getRENTERID() {
            return RENTERID;
        }

        public void setRENTERID(String RENTERID) {
            this.RENTERID = RENTERID;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        /**
         * DEFAULTFLAG is plain text; which value marks a default record is not decided here.
         */
        public String getDEFAULTFLAG() {
            return DEFAULTFLAG;
        }

        public void setDEFAULTFLAG(String DEFAULTFLAG) {
            this.DEFAULTFLAG = DEFAULTFLAG;
        }

        public String getUNITID() {
            return UNITID;
        }

        public void setUNITID(String UNITID) {
            this.UNITID = UNITID;
        }

        public String getCALLORDERSTR() {
            return CALLORDERSTR;
        }

        public void setCALLORDERSTR(String CALLORDERSTR) {
            this.CALLORDERSTR = CALLORDERSTR;
        }

        public String getMAC() {
            return MAC;
        }

        public void setMAC(String MAC) {
            this.MAC = MAC;
        }

        /**
         * ENDDATE, like STARTDATE, CREDATE and AUDITDATE, stays a string, so any date comparison
         * requires the caller to parse it first.
         */
        public String getENDDATE() {
            return ENDDATE;
        }

        public void setENDDATE(String ENDDATE) {
            this.ENDDATE = ENDDATE;
        }

        public String getRENTERNAME() {
            return RENTERNAME;
        }

        public void setRENTERNAME(String RENTERNAME) {
            this.RENTERNAME = RENTERNAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getOPERID() {
            return OPERID;
        }

        public void setOPERID(String OPERID) {
            this.OPERID = OPERID;
        }

        public String getAUDITDATE() {
            return AUDITDATE;
        }

        public void setAUDITDATE(String AUDITDATE) {
            this.AUDITDATE = AUDITDATE;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public void setCREDATE(String CREDATE) {
            this.CREDATE = CREDATE;
        }
    }
}
