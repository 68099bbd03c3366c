/*
 * A response listing entries of real name, mobile, user name, FINGERSETED and RID. All are Strings
 * behind plain getters and setters with no checks.
 */
package com.mirivo.home.vo;

import java.util.List;

public class RsCallOrder extends BaseModel {
    private List<CallOrder> data;



    public List<CallOrder> getData() {
        return data;
    }

    public void setData(List<CallOrder> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each CallOrder keeps a reference to its enclosing
     * RsCallOrder and needs one to be created.
     */
    public class CallOrder  {
        private String REALNAME;
        private String MOBILE;
        private String USERNAME;

        public String getFINGERSETED() {
            return FINGERSETED;
        }

        public void setFINGERSETED(String FINGERSETED) {
            this.FINGERSETED = FINGERSETED;
        }

        /**
         * FINGERSETED is a String rather than a boolean, so any text can be stored. This class
         * does not interpret it.
         */
        private String FINGERSETED;

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        private String RID;

    }
}
