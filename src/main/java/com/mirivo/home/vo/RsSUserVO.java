/*
 * Bundles a user response: a WXMap of profile and session strings, a separate rid string, and a
 * list of RsHousing.Housing records for that user. The outer class and its Housing records are
 * Serializable. Every value is stored and returned unchanged through plain accessors, so nothing
 * here keeps rid in step with the RID held inside the map.
 */
package com.mirivo.home.vo;

import java.io.Serializable;
import java.util.List;

public class RsSUserVO extends BaseModel implements Serializable{

    /**
     * Null until setMap runs; getMap returns this same instance, so field changes made through it
     * show on this object.
     */
    private WXMap map;
    private String rid;
    /**
     * Reuses the Housing type from RsHousing, so a record read here has the same fields and
     * accessors as one from an RsHousing response.
     */
    private List<RsHousing.Housing> data;

    public WXMap getMap() {
        return map;
    }

    public void setMap(WXMap map) {
        this.map = map;
    }

    public List<RsHousing.Housing> getData() {
        return data;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setData(List<RsHousing.Housing> data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so every WXMap holds a reference to an enclosing RsSUserVO and
     * cannot be created without one.
     */
    public class WXMap {

        private String HEADIMGURL;
        private String LOGINTOKEN;
        private String PTNADDUP;
        private String CSTADDUP;

        private String USERNAME;
        private String RID;
        private String MOBILE;
        private String PTNVAL;
        private String IMGPATH;
        private String CLIENTNUMBER;

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public void setHEADIMGURL(String HEADIMGURL) {
            this.HEADIMGURL = HEADIMGURL;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public void setLOGINTOKEN(String LOGINTOKEN) {
            this.LOGINTOKEN = LOGINTOKEN;
        }

        public String getPTNADDUP() {
            return PTNADDUP;
        }

        public void setPTNADDUP(String PTNADDUP) {
            this.PTNADDUP = PTNADDUP;
        }

        public String getCSTADDUP() {
            return CSTADDUP;
        }

        public void setCSTADDUP(String CSTADDUP) {
            this.CSTADDUP = CSTADDUP;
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

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getPTNVAL() {
            return PTNVAL;
        }

        public void setPTNVAL(String PTNVAL) {
            this.PTNVAL = PTNVAL;
        }

        public String getIMGPATH() {
            return IMGPATH;
        }

        public void setIMGPATH(String IMGPATH) {
            this.IMGPATH = IMGPATH;
        }

        public String getCLIENTNUMBER() {
            return CLIENTNUMBER;
        }

        public void setCLIENTNUMBER(String CLIENTNUMBER) {
            this.CLIENTNUMBER = CLIENTNUMBER;
        }
    }
}
