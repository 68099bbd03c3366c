/*
 * A response listing entries that each hold a name, an int RID, a city, a province and an address.
 * All are read and written through plain accessors with no checks.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 数据实体类
 */
public class ReCommunityVO extends BaseModel {
    /**
     * Unlike the other fields, data has no access modifier. Any class in this package can
     * therefore read or replace the list directly, without going through the setter.
     */
    List<CommunityVO> data;

    public List<CommunityVO> getData() {
        return data;
    }

    public void setData(List<CommunityVO> data) {
        this.data = data;
    }

    public static class CommunityVO {
        private String COMMUNITYNAME;
        /**
         * An int RID defaults to 0 when it is never set, so an unset id looks like id 0.
         */
        private int RID;
        private String CITY;
        private String PROVINCE;
        private String ADDRESS;

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public void setCOMMUNITYNAME(String COMMUNITYNAME) {
            this.COMMUNITYNAME = COMMUNITYNAME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getPROVINCE() {
            return PROVINCE;
        }

        public void setPROVINCE(String PROVINCE) {
            this.PROVINCE = PROVINCE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }
    }
}
