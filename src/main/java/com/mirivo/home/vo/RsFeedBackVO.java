/*
 * Backend answer listing submitted feedback. Each entry carries its type text, memo, creation
 * date, and a status code with its display text.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 意见反馈列表
 */
public class RsFeedBackVO extends BaseModel {
    private List<FeedBackVO> data;

    public List<FeedBackVO> getData() {
        return data;
    }

    public static class FeedBackVO {
        private String STATUS_DSC;
        private String TYPE_DSC;
        private String MEMO;
        /**
         * Creation date kept exactly as the backend sends it; it is not parsed here.
         */
        private String CREDATE;
        /**
         * "A", "B", "C" or "D"; STATUS_DSC is its text.
         */
        private String STATUS;

        public String getSTATUS_DSC() {
            return STATUS_DSC;
        }

        public String getTYPE_DSC() {
            return TYPE_DSC;
        }

        public String getMEMO() {
            return MEMO;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public String getSTATUS() {
            return STATUS;
        }
    }
}
