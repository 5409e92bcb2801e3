/*
 * The outer class declares no fields; a record is read as Worktimeentity.DataBean. Its hours
 * arrive as a string, and startTime and endTime follow the timestamp format in the class comment.
 */
package com.tordatia.schedule.entity;

/**
 * Work-time records; times are "yyyy-MM-dd HH:mm:ss".
 */
public class Worktimeentity {

    public static class DataBean {
        private String type;
        private String beizhu;
        private String startTime;
        private String endTime;
        private String hours;

        public String getType() {
            return type;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getHours() {
            return hours;
        }
    }
}
