package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer after a payment of a product: errno 0 with what the success page shows
 * (title and subtitle as HTML, a picture, an optional web page and a list of lines).
 */
public class PayCallBackBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String subtitle;
        private String img_url;
        private String web_url;
        private List<DescListBean> desc_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

        public List<DescListBean> getDesc_list() {
            return desc_list;
        }

        public void setDesc_list(List<DescListBean> desc_list) {
            this.desc_list = desc_list;
        }
    }
}
