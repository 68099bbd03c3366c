/*
 * Holds a response whose data list carries guest-pass records. Each record has integer community,
 * unit, user and record ids, string creation and end dates, a password, a phone number and a
 * status. Values enter and leave only through paired setters and getters, with no checks and no
 * conversion except one widening on the community id.
 */
package com.mirivo.home.vo;

import java.util.List;

public class RsGuestPass extends BaseModel {

    /**
     * Null until setData is called; the getter hands back this same list reference, so a caller
     * that edits the list edits this object's data.
     */
    private List<GuestPass> data;

    public List<GuestPass> getData() {
        return data;
    }

    public void setData(List<GuestPass> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each GuestPass instance is bound to an enclosing RsGuestPass.
     */
    public class GuestPass {
        //社区ID
        private int COMMUNITYID;
        //创建日期
        private String CREDATE;
        //到期时间
        private String ENDDATE;
        //密码
        private String PASSWORD;
        //手机号
        private String PHONE;
        //临时Key id
        private int RID;
        //状态
        private String STATUE;
        //房屋ID
        private int UNITID;
        //用户ID
        private int USERID;



        public void setCOMMUNITYID(int cOMMUNITYID) {
            this.COMMUNITYID = cOMMUNITYID;
        }

        /**
         * Returns the int field widened to long, so the setter takes an int while callers read a
         * long; for example setCOMMUNITYID(5) reads back as 5L.
         */
        public long getCOMMUNITYID() {
            return this.COMMUNITYID;
        }

        public void setCREDATE(String cREDATE) {
            this.CREDATE = cREDATE;
        }

        public String getCREDATE() {
            return this.CREDATE;
        }

        public void setENDDATE(String eNDDATE) {
            this.ENDDATE = eNDDATE;
        }

        public String getENDDATE() {
            return this.ENDDATE;
        }

        public void setPASSWORD(String pASSWORD) {
            this.PASSWORD = pASSWORD;
        }

        public String getPASSWORD() {
            return this.PASSWORD;
        }

        public void setPHONE(String pHONE) {
            this.PHONE = pHONE;
        }

        public String getPHONE() {
            return this.PHONE;
        }

        public void setRID(int rID) {
            this.RID = rID;
        }

        public int getRID() {
            return this.RID;
        }

        public void setSTATUE(String sTATUE) {
            this.STATUE = sTATUE;
        }

        public String getSTATUE() {
            return this.STATUE;
        }

        public void setUNITID(int uNITID) {
            this.UNITID = uNITID;
        }

        public int getUNITID() {
            return this.UNITID;
        }

        public void setUSERID(int uSERID) {
            this.USERID = uSERID;
        }

        public int getUSERID() {
            return this.USERID;
        }

    }
}
