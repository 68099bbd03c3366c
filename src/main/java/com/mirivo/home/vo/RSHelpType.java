/*
 * Backend answer carrying the repair types in data, alongside code and msg.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 报修类型列表
 */
public class RSHelpType extends BaseModel {
    private List<HelpType> data;

    public List<HelpType> getData() {
        return data;
    }
}
