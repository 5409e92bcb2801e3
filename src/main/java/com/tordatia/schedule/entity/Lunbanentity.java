package com.tordatia.schedule.entity;

import java.util.List;

/**
 * The rotation laid out by day: each day (dangqianDate, yyyy-MM-dd) with its shift's title and
 * colour.
 */
public class Lunbanentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dangqianDate;
        private String title;
        private String colour;

        public String getDangqianDate() {
            return dangqianDate;
        }

        public String getTitle() {
            return title;
        }

        public String getColour() {
            return colour;
        }
    }
}
