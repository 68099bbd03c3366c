/*
 * Backend answer carrying one page of repair requests in data.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 报修列表 (one page)
 */
public class RsMaintainListment extends BaseModel {
    private List<MaintainListment> data;

    public List<MaintainListment> getData() {
        return data;
    }
}
