package com.obdario.find.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表广告的返回 (the live list's ad answer): errno 0 is success; data holds the banner ads
 * (ad_info) and the web ad shown above the list (tv_info, hidden when its aid is empty).
 */
public class AdLiveBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<AdInfo> ad_info;
        private AdInfo tv_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public void setAd_info(List<AdInfo> ad_info) {
            this.ad_info = ad_info;
        }

        public AdInfo getTv_info() {
            return tv_info;
        }

        public void setTv_info(AdInfo tv_info) {
            this.tv_info = tv_info;
        }
    }
}
