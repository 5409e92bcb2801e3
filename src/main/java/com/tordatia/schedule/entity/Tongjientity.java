package com.tordatia.schedule.entity;

import java.util.List;

/**
 * A month's figures: for each shift that the rotation puts in it, on how many days.
 */
public class Tongjientity extends Codeentity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PaibanDataBean> paibanData;

        public List<PaibanDataBean> getPaibanData() {
            return paibanData;
        }

        public static class PaibanDataBean {
            private String title;
            private String colour;
            private int days;

            public String getTitle() {
                return title;
            }

            public String getColour() {
                return colour;
            }

            public int getDays() {
                return days;
            }
        }
    }
}
