/*
 * Holds a response whose data list carries door-open records, each a set of public String fields
 * for card, community, lock, phone, user and image values, read and written directly with no
 * accessors.
 */
package com.mirivo.home.vo;

import java.util.List;

public class RsOpenDoor extends BaseModel {

    private List<OpenDoor> data;

    public List<OpenDoor> getData() {
        return data;
    }

    public void setData(List<OpenDoor> data) {
        this.data = data;
    }

    public static class OpenDoor {
        public String CARDNO;
        public String COMMUNITYID;
        public String COMMUNITYNAME;
        public String CREDATE;
        public String IMAGE;
        public String LOCKNAME;
        public String PHONE;
        public String TEMPKEYID;
        public String TYPE;
        public String UNITID;
        public String USERID;
        public String USERNAME;
    }
}
