/*
 * Backend answer carrying property announcements in data.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 物业公告列表
 */
public class RsMsg extends BaseModel {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
