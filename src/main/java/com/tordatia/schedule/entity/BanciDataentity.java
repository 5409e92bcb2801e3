/*
 * Carries the backend's list of shift types, with code and msg inherited from Codeentity. Both
 * lists in DataBean hold the same item type, so ShiftAdapter can display either one. Items
 * implement Serializable, which lets a single shift type be put into an Intent or Bundle.
 */
package com.tordatia.schedule.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Shift types: the backend's own (xitongData) and the account's (userData).
 */
public class BanciDataentity extends Codeentity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Same item shape as userData; which list a screen shows decides whose shift types appear.
         */
        private List<XitongDataBean> xitongData;
        private List<XitongDataBean> userData;

        public List<XitongDataBean> getXitongData() {
            return xitongData;
        }

        public List<XitongDataBean> getUserData() {
            return userData;
        }

        /**
         * One shift type; colour is "#RRGGBB", times are "HH:mm:ss".
         */
        public static class XitongDataBean implements Serializable {
            /**
             * The shift type's identifier, kept as a string rather than a number.
             */
            private String banciid;
            private String title;
            private String startTime;
            private String endTime;
            private String colour;

            public String getBanciid() {
                return banciid;
            }

            public String getTitle() {
                return title;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getColour() {
                return colour;
            }
        }
    }
}
