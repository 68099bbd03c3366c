/*
 * Holds a response whose data carries a code string and a token string.
 */
package com.mirivo.home.vo;

public class YunXinTokenModel extends BaseModel{

    public Data data;

    public static class Data {
        public String code;
        public String token;
    }
}
