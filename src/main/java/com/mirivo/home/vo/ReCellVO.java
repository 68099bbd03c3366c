/*
 * A response that holds a list of CellVO entries. Each entry has community and block ids, a cell
 * number and name, a creation time and an int RID. All of these sit in private fields with plain
 * accessors and no checks.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 数据实体类
 */
public class ReCellVO extends BaseModel {
    private List<CellVO> data;

    public List<CellVO> getData() {
        return data;
    }

    public void setData(List<CellVO> data) {
        this.data = data;
    }

    /**
     * This class is static nested, so entries can be created without an enclosing ReCellVO
     * instance.
     */
    public static class CellVO {
        private String COMMUNITYID;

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

        public String getCELLNO() {
            return CELLNO;
        }

        public void setCELLNO(String CELLNO) {
            this.CELLNO = CELLNO;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public void setCELLNAME(String CELLNAME) {
            this.CELLNAME = CELLNAME;
        }

        /**
         * CRETIME is a raw string here, not a number, so nothing parses or compares it as a time.
         */
        public String getCRETIME() {
            return CRETIME;
        }

        public void setCRETIME(String CRETIME) {
            this.CRETIME = CRETIME;
        }

        public int getRID() {
            return RID;
        }

        public void setRID(int RID) {
            this.RID = RID;
        }

        private String BLOCKID;
        private String CELLNO;
        private String CELLNAME;
        private String CRETIME;
        /**
         * RID is an int while the other ids here are Strings, so an RID that was never set reads
         * 0.
         */
        private int RID;
    }
}
