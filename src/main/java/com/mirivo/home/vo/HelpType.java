/*
 * A Serializable bean of five text fields, each with a getter and a setter. Nothing is checked or
 * converted, so each field reads back exactly what was last set, or null before any set.
 */
package com.mirivo.home.vo;

import java.io.Serializable;

public class HelpType implements Serializable {
    /**
     * All five fields are Strings, even CODE and STATUS, so no numeric or case rules are applied.
     */
    private String CODE_TYPE;
    private String CODE;
    private String STATUS;
    private String CODE_VALUE;
    private String TYPE_DESC;

    public String getCODE_TYPE() {
        return CODE_TYPE;
    }

    public void setCODE_TYPE(String CODE_TYPE) {
        this.CODE_TYPE = CODE_TYPE;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCODE_VALUE() {
        return CODE_VALUE;
    }

    public void setCODE_VALUE(String CODE_VALUE) {
        this.CODE_VALUE = CODE_VALUE;
    }

    public String getTYPE_DESC() {
        return TYPE_DESC;
    }

    public void setTYPE_DESC(String TYPE_DESC) {
        this.TYPE_DESC = TYPE_DESC;
    }
}
