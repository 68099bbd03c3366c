/*
 * Wraps one result object whose only field is the new user id string.
 */
package com.mirivo.home.vo;

public class MemberEditResult extends BaseModel {
    public Result map;
    public static class Result {
        public String NEW_USERID;
    }
}
