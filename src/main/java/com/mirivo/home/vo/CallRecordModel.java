/*
 * Holds a list of call records, each a time stamp plus three text fields.
 */
package com.mirivo.home.vo;

import java.util.List;

public class CallRecordModel extends BaseModel {
    public List<CallRecord> data;

    public static class CallRecord {
        public long CRETIME = 0;
        public String DEVICENAME;
        public String STATE;
        public String COMMUNITYNAME;
    }
}
