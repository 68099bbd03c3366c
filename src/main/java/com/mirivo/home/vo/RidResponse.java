package com.mirivo.home.vo;

/**
 * Answer carrying one rid, e.g. the stored path of an uploaded avatar.
 */
public class RidResponse extends BaseModel {
    private String rid;

    public String getRid() {
        return rid;
    }
}
