/*
 * A response listing UnitVO entries. Each entry carries a state, an area, a unit number, a type,
 * an int RID and an int COMMUNITYID, each behind a plain getter and setter.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 数据实体类
 */
public class ReUnitVO extends BaseModel {
    private List<UnitVO> data;

    public List<UnitVO> getData() {
        return data;
    }

    public void setData(List<UnitVO> data) {
        this.data = data;
    }

    public static class UnitVO {
        private String STATE;
        /**
         * UNITAREA is a double that defaults to 0.0. The setter stores any value unchanged,
         * including negative numbers or NaN.
         */
        private double UNITAREA;
        private String UNITNO;
        private String UNITTYPE;
        private int RID;

        public String getSTATE() {
            return STATE;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public void setCOMMUNITYID(int COMMUNITYID) {
            this.COMMUNITYID = COMMUNITYID;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public double getUNITAREA() {
            return UNITAREA;
        }

        public void setUNITAREA(double UNITAREA) {
            this.UNITAREA = UNITAREA;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public void setUNITNO(String UNITNO) {
            this.UNITNO = UNITNO;
        }

        public String getUNITTYPE() {
            return UNITTYPE;
        }

        public void setUNITTYPE(String UNITTYPE) {
            this.UNITTYPE = UNITTYPE;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        /**
         * COMMUNITYID is an int here, while ReCellVO keeps it as a String, so matching the two
         * needs a conversion. It is declared after its accessors, which Java permits.
         */
        private int COMMUNITYID;

    }
}
