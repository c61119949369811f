package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The switches of the general settings page as the server describes them.
 */
public class CommonSettingBean implements Serializable {

    private List<ConfigData> data = new ArrayList<ConfigData>();

    public List<ConfigData> getData() {
        return data;
    }

    /** One switch: its name, its explanation and whether it is on. */
    public static class ConfigData implements Serializable {
        private String key;
        private String name;
        private String msg;
        private boolean checked;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
