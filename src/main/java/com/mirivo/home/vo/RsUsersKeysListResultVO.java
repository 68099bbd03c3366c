/*
 * Holds a response whose data list carries key records for locks. Each record gives a lock name
 * and lock identifiers, its community, block and cell, a GAP value, a state and a record id, plus
 * chnName and deviceCode strings. The accessors only store and return values; nothing here
 * validates or converts them.
 */
package com.mirivo.home.vo;

import java.io.Serializable;
import java.util.List;

public class RsUsersKeysListResultVO extends BaseModel implements Serializable{
    /**
     * Null until setData runs; getData hands back this same list rather than a copy.
     */
    private List<UsersKeys> data;

    public List<UsersKeys> getData() {
        return data;
    }

    public void setData(List<UsersKeys> data) {
        this.data = data;
    }

    public static class UsersKeys{
        /**
         * LOCKMAC_0 is a field of its own, separate from LOCKMAC; setting one leaves the other
         * untouched.
         */
        private String LOCKMAC_0;

        public String getLOCKMAC_0() {
            return LOCKMAC_0;
        }

        public void setLOCKMAC_0(String LOCKMAC_0) {
            this.LOCKMAC_0 = LOCKMAC_0;
        }

        public String getChnName() {
            return chnName;
        }

        public void setChnName(String chnName) {
            this.chnName = chnName;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        /**
         * chnName and deviceCode use lower-case names unlike the other fields, and are declared
         * after the accessors that use them, which Java allows.
         */
        private String chnName;
        private String deviceCode;
        /**
         * BLOCKID : 5256
         * CELLID : 1
         * COMMUNITYID : 5
         * GAP : 10
         * LOCKMAC : 8000000029
         * LOCKNAME : 测试蓝牙梯控
         * RID : 57
         * state : 0
         */

        private String GAP;
        private String LOCKMAC;
        private String LOCKNAME;
        /**
         * RID and state are ints, so when never set they read as 0 instead of null; every other
         * field is a String that stays null until set.
         */
        private int RID;
        private String COMMUNITYID;
        private String BLOCKID;
        private String CELLID;
        private int state;

        public String getGAP() {
            return GAP;
        }

        public void setGAP(String GAP) {
            this.GAP = GAP;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public void setLOCKMAC(String LOCKMAC) {
            this.LOCKMAC = LOCKMAC;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(String COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public void setBLOCKID(String BLOCKID) {
            this.BLOCKID = BLOCKID;
        }

        public String getCELLID() {
            return CELLID;
        }

        public void setCELLID(String CELLID) {
            this.CELLID = CELLID;
        }
    }
}
