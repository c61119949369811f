package com.obdario.nearby.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近搜索的过滤条件 (the nearby search filters as the server returns them): ordinary and senior
 * (VIP) filters, whether to show the tip row before the senior ones ("1"), and the dialog shown
 * when a locked filter is picked. jsonData keeps the raw body for the cache. A BaseBean (errno,
 * content), as StrongAsyncTask hands only those with errno 0 to onSuccess.
 */
public class SearchResult extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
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
