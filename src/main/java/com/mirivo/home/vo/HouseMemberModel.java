/*
 * Carries a list of members. Each Member is a Serializable bundle of eleven public String fields
 * with no accessors or checks.
 */
package com.mirivo.home.vo;

import java.io.Serializable;
import java.util.List;

public class HouseMemberModel extends BaseModel {
    /**
     * Null until assigned.
     */
    public List<Member> data;

    public static class Member implements Serializable {
        public String IMGPATH;
        public String USERID;
        public String RID;
        public String USERNAME;
        public String IDCARD;
        public String MOBILE;
        public String USERTYPE;
        public String USERTYPE_DESC;
        public String DEFAULTFLAG;
        public String STATE;
        public String CREDATE;
    }
}
