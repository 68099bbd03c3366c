/*
 * Holds a verification-code response whose map carries CODE and SMSTIME strings.
 */
package com.mirivo.home.vo;

public class VerifyCodeModel extends BaseModel{

    public VerifyCode map;

    public static class VerifyCode {
        public String CODE;
        public String SMSTIME;
    }
}
