package com.tordatia.schedule.entity;

/**
 * The latest version that the backend offers: its number (digits) and what it brings.
 */
public class Versionentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String versionNumber;
        private String updateContent;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
