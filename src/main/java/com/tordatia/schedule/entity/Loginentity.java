package com.tordatia.schedule.entity;

/**
 * Answer to a login: info.userToken is the session token that the app stores as "userID".
 */
public class Loginentity extends Codeentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
