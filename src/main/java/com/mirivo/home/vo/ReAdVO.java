/*
 * Backend answer listing ads in data; each ad is an image key paired with a link URL, alongside
 * the common code and msg.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 广告列表
 */
public class ReAdVO extends BaseModel {
    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    public static class AdVO {
        /**
         * Image key under the backend's /images/ folder.
         */
        private String PICURL;
        private String LINKURL;

        public String getPICURL() {
            return PICURL;
        }

        public String getLINKURL() {
            return LINKURL;
        }
    }
}
