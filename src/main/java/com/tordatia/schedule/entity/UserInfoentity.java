/*
 * The account-info answer: Codeentity's code and msg plus one info object. The count and money
 * fields arrive as strings, not numbers, so any arithmetic on them needs parsing first; vtype is
 * the only int. regTime and dueTime share the timestamp format given in the class comment.
 */
package com.tordatia.schedule.entity;

/**
 * The account as the backend describes it. Times are "yyyy-MM-dd HH:mm:ss".
 */
public class UserInfoentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private int vtype;
        private String invitationUrl;
        private String count;
        private String totalRevenue;
        private String canWithdrawal;
        private String regTime;
        private String dueTime;

        public String getId() {
            return id;
        }

        public int getVtype() {
            return vtype;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getCount() {
            return count;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public String getCanWithdrawal() {
            return canWithdrawal;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getDueTime() {
            return dueTime;
        }
    }
}
