/*
 * Carries the data object of the red-packet reply and adds no logic here. Every DataBean field
 * keeps the raw string from the reply, so the end time and the refresh interval must be parsed by
 * whoever reads them.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Reply of the red-packet activity request. data says where the countdown shows ("left_3",
 * "right_5"), the page it opens, when the activity ends and how often to ask again.
 */
public class GetRedPacketBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean implements Serializable {
    /**
     * Stays null until set, so readers of getData must handle a reply that had no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String position;
        private String act_url;
        private String act_endtime;
        private String refresh;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }

        public String getAct_endtime() {
            return act_endtime;
        }

        public void setAct_endtime(String act_endtime) {
            this.act_endtime = act_endtime;
        }

        public String getRefresh() {
            return refresh;
        }

        public void setRefresh(String refresh) {
            this.refresh = refresh;
        }

        @Override
        public String toString() {
            // Prints all four fields in quotes. A field never set prints as null, for example
            // position='null'.
            return "DataBean{position='" + position + "', act_url='" + act_url + "', act_endtime='" + act_endtime
                    + "', refresh='" + refresh + "'}";
        }
    }
}
