/*
 * A response listing entries that each hold start and end time strings, a status string, a String
 * RID and an int USERID, with plain accessors.
 */
package com.mirivo.home.vo;

import java.util.List;

public class RsDelMyNoDisturbTime extends BaseModel {
    private List<DelMyNoDisturbTime> data;



    public List<DelMyNoDisturbTime> getData() {
        return data;
    }

    public void setData(List<DelMyNoDisturbTime> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each entry carries a reference to its enclosing
     * RsDelMyNoDisturbTime and can only be created through one.
     */
    public  class DelMyNoDisturbTime {
        private String ENDTIME;

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        public String getRID() {
            return RID;
        }

        public void setSTARTTIME(String STARTTIME) {
            this.STARTTIME = STARTTIME;
        }

        public String getSTARTTIME() {
            return STARTTIME;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public int getUSERID() {
            return USERID;
        }

        private String RID;
        /**
         * STARTTIME and ENDTIME are separate strings. Nothing here parses them or checks that the
         * start comes before the end.
         */
        private String STARTTIME;
        private String STATUS;
        private int USERID;

    }
}
