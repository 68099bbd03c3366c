/*
 * Backend answer listing the property office's phone numbers; each entry pairs a department name
 * with its telephone number.
 */
package com.mirivo.home.vo;

import java.util.List;

/**
 * 物业联系电话
 */
public class RsContact extends BaseModel {
    private List<Contact> data;

    public List<Contact> getData() {
        return data;
    }

    public static class Contact {
        private String DEPARTMENT;
        private String TEL;

        public String getDEPARTMENT() {
            return DEPARTMENT;
        }

        public String getTEL() {
            return TEL;
        }
    }
}
