/*
 * The memo-list answer that MemoFragment.getBeiwang reads; that screen shows rows only when code
 * is 1 and data is non-null and non-empty. Each item's id is what MemoFragment sends back to
 * delete that memo.
 */
package com.tordatia.schedule.entity;

import java.util.List;

/**
 * The account's memos; beiwangTime is "yyyy-MM-dd".
 */
public class Memoentity extends Codeentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        /**
         * Shown as received under each memo's content.
         */
        private String beiwangTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBeiwangTime() {
            return beiwangTime;
        }
    }
}
