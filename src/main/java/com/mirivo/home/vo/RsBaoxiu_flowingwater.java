/*
 * A response holding two things at once: a list of Baoxiu_flowingwater entries in data, and one
 * MaintainListment in map. Each has its own getter and setter, so a caller may find either, both
 * or neither filled. Each entry keeps dispatch id and name, WAY, TROUBLEID, creation time, state,
 * user name, JD, remarks and OPERID as strings.
 */
package com.mirivo.home.vo;

import java.io.Serializable;
import java.util.List;

public class RsBaoxiu_flowingwater extends BaseModel {


    private List<Baoxiu_flowingwater> data;
    private MaintainListment map;

    public MaintainListment getMap() {
        return map;
    }

    public void setMap(MaintainListment map) {
        this.map = map;
    }

    public List<Baoxiu_flowingwater> getData() {
        return data;
    }

    public void setData(List<Baoxiu_flowingwater> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each entry holds a reference to an enclosing
     * RsBaoxiu_flowingwater and can only be built through such an instance. Because it is
     * Serializable, that outer reference is part of its serialized form.
     */
    public class Baoxiu_flowingwater implements Serializable {
        private String DISPATCHID;
        private String DISPATCHNAME;

        public String getDISPATCHNAME() {
            return DISPATCHNAME;
        }

        public void setDISPATCHNAME(String DISPATCHNAME) {
            this.DISPATCHNAME = DISPATCHNAME;
        }

        public String getWAY() {
            return WAY;
        }

        public void setWAY(String WAY) {
            this.WAY = WAY;
        }

        private String WAY;
        /**
         * These fields have no access modifier, so other classes in this package can read or write
         * them directly without using the setters.
         */
        String TROUBLEID;

        /**
         * CRETIME is a raw string that nothing here parses.
         */
        String CRETIME;
        String STATE;
        String USERNAME;
        String JD;

        String REMARKS;
        String OPERID;

        public String getDISPATCHID() {
            return DISPATCHID;
        }

        public void setDISPATCHID(String DISPATCHID) {
            this.DISPATCHID = DISPATCHID;
        }

        public String getTROUBLEID() {
            return TROUBLEID;
        }

        public void setTROUBLEID(String TROUBLEID) {
            this.TROUBLEID = TROUBLEID;
        }

        public String getCRETIME() {
            return CRETIME;
        }

        public void setCRETIME(String CRETIME) {
            this.CRETIME = CRETIME;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getJD() {
            return JD;
        }

        public void setJD(String JD) {
            this.JD = JD;
        }

        public String getREMARKS() {
            return REMARKS;
        }

        public void setREMARKS(String REMARKS) {
            this.REMARKS = REMARKS;
        }

        public String getOPERID() {
            return OPERID;
        }

        public void setOPERID(String OPERID) {
            this.OPERID = OPERID;
        }
    }
}
