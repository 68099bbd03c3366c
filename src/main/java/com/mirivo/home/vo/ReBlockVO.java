package com.mirivo.home.vo;

import java.util.List;

/**
 * 楼栋列表
 */
public class ReBlockVO extends BaseModel {
    private List<BlockVO> data;

    public List<BlockVO> getData() {
        return data;
    }

    public static class BlockVO {
        private String BLOCKNAME;
        /**
         * "T" when a cell (单元) must be chosen in this building.
         */
        private String CELLREQD;
        private int RID;

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getCELLREQD() {
            return CELLREQD;
        }

        public int getRID() {
            return RID;
        }
    }
}
