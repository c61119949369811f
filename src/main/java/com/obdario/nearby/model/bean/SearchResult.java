package com.obdario.nearby.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 附近搜索的过滤条件 (the nearby search filters as the server returns them): ordinary and senior
 * (VIP) filters, whether to show the tip row before the senior ones ("1"), and the dialog shown
 * when a locked filter is picked. jsonData keeps the raw body for the cache.
 */
public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public int errno;
    public String content;
    public DataBean data;
    public String jsonData;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<SearchParameterEntity> ordinary;
        public List<SearchParameterEntity> senior;
        public String option_tips;
        public DialogButton dialog;
    }
}
