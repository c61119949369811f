/*
 * Plain data model that nests a DataBean under data. The DataBean holds one page of per-issue code
 * records (ListData) plus the codes held for the current issue (NowIssue). All fields are strings
 * or lists of strings with plain accessors and no checks, so any of them may be null when absent.
 * The accessor names keep the underscore spellings of the fields.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of the user's lucky draw codes; errno and content come from BaseBean.
 */
public class LuckyDrawCodeBean extends BaseBean {

    /**
     * Null until set, so check it before reaching list or now_issue.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of the user's codes, with the current issue's codes.
     */
    public static class DataBean {

        /**
         * Records for this page. May be null or empty when there are none.
         */
        private List<ListData> list;
        /**
         * Kept separate from list. Nothing here ties its issue to the entries of list.
         */
        private NowIssue now_issue;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }

        public NowIssue getNow_issue() {
            return now_issue;
        }

        public void setNow_issue(NowIssue now_issue) {
            this.now_issue = now_issue;
        }

    }

    /**
     * The user's codes of the current issue.
     */
    public static class NowIssue {

        private String issue;
        private String tips;
        /**
         * Each entry is one code as text, kept in the order it was set.
         */
        private List<String> code_list;

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<String> getCode_list() {
            return code_list;
        }

        /**
         * Keeps the caller's list itself, not a copy, so later changes to that list show through
         * this bean.
         */
        public void setCode_list(List<String> code_list) {
            this.code_list = code_list;
        }

    }

    /**
     * The user's codes of one issue and how that issue went for them.
     */
    public static class ListData {

        private String issue;
        private String code;
        /**
         * A ready-made display string. No status value is derived from it in this class.
         */
        private String status_text;
        /**
         * Kept as text. No date parsing happens in this class.
         */
        private String time;

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

}
