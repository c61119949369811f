/*
 * Describes one filter row of a search form. It holds the parameter key the row sets, how a choice
 * is made, the shown name and stored value with their defaults, and the options to pick from. It
 * extends BaseBean and implements MultiItemEntity, so a multi-type list adapter picks the row
 * layout through getItemType, which returns viewType. OptionsEntity is one choice and supplies
 * picker text through getPickerViewText. All values are strings; range filters such as age and
 * height use a "low|high" form.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SearchParameterEntity extends BaseBean implements MultiItemEntity {

    /**
     * Values for the level field; a new entity starts at LEVEL_NORMAL.
     */
    public final static int LEVEL_NORMAL  = 0;
    public final static int LEVEL_NOBILITY = 1;

    /**
     * A separate code set from the TYPE_* constants below, which reuse the same strings "1" and
     * "2"; a caller must know which set a value belongs to.
     */
    public interface Type{
        String TYPE_SAMPLE = "1";
        String TYPE_SEARCH = "2";
    }

    /**
     * Fallback value for each filter. Choice filters all share one text, and ranges are written
     * "min|max": AGE "18|80" splits at the bar into 18 and 80.
     */
    public interface SampleDefaultValue {
        String CONSTELLATION = "不限";
        String UNIVERSITY = "不限";
        String EDUCATION = "不限";
        String INCOME = "不限";
        String HEIGHT = "150|200";
        String AGE = "18|80";
        String JOB = "不限";
    }

    private static final long serialVersionUID = -1623562328528779949L;

    /**
     * Parameter keys that the key field is matched against.
     */
    public final static String KEY_CONSTELLATION = "constellation";
    public final static String KEY_SCHOOL = "school";
    public final static String KEY_EDUCATION = "education";
    public final static String KEY_INCOME = "income";
    public final static String KEY_HEIGHT = "height";
    public final static String KEY_AGE = "age";
    public final static String KEY_JOB = "job";

    /**
     * More keys, none of which has an entry in SampleDefaultValue.
     */
    public final static String KEY_AVATARSTATUS = "avatarstatus";
    public final static String KEY_HOMETOWN = "hometown";
    public final static String KEY_LOCATION = "location";
    public final static String KEY_GENDER = "gender";
    public final static String KEY_SHAPE = "shape";
    public final static String KEY_AVATAR_VERIFY = "avatar_verify";

    /**
     * 1	单项选择
     * 2	多项选择
     * 3	可输入
     * 4	地区
     * 5	年龄
     * 6	户籍
     */
    public final static String TYPE_SINGLE = "1";
    public final static String TYPE_MULTIPLE = "2";
    public final static String TYPE_EDITOR = "3";
    public final static String TYPE_AREA = "4";
    public final static String TYPE_AGE = "5";
    public final static String TYPE_HOMETOWN = "6";

    /**
     * viewType starts at 2 and has only a setter; it is read only through getItemType.
     */
    private int viewType = 2;
    private String type = TYPE_SINGLE;
    private int level = LEVEL_NORMAL;
    private String section;
    private String key;
    private String title;
    /**
     * name and value hold the current choice, while nameDefault and valueDefault keep the fallback
     * pair beside them.
     */
    private String nameDefault;
    private String name;
    private String value;
    private String valueDefault;
    /**
     * Read and written through getHintString and setHintString rather than under its own name.
     */
    private String default_text;
    private String unit;
    /**
     * Null until set. getOptions hands back this same list, so changes a caller makes to it show
     * up in this entity.
     */
    private List<OptionsEntity> options;

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getHintString() {
        return default_text;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getValueDefault() {
        return valueDefault;
    }

    public void setHintString(String default_text) {
        this.default_text = default_text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueDefault(String valueDefault) {
        this.valueDefault = valueDefault;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public static class OptionsEntity implements IPickerViewData, Serializable {
        private static final long serialVersionUID = 8308523907398898451L;

        /**
         * Default option name and range values. DEFAULT_AGE and DEFAULT_HEIGHT hold the same
         * strings as SampleDefaultValue.AGE and HEIGHT.
         */
        public final static String DEFAULT_NAME = "不限";
        /**
         * 年龄筛选默认的value 18|80
         */
        public final static String DEFAULT_AGE = "18|80";
        public final static String DEFAULT_HEIGHT = "150|200";

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        /**
         * pickerView 使用，获取数据的方法
         *
         * @return name
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
