/*
 * A serializable carrier for two lists of SearchParameterEntity.OptionsEntity, one for each filter
 * kind, with plain getters and setters. The setters keep the given list itself rather than a copy,
 * so later changes to that list show through the getter.
 */
package com.obdario.nearby.model;

import com.obdario.nearby.entity.SearchParameterEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 搜索配置 (search config from the app config): the education and income options of the filter.
 */
public class SearchConfigData implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so code that builds the filter must handle a missing list.
     */
    private List<SearchParameterEntity.OptionsEntity> search_education_style;
    private List<SearchParameterEntity.OptionsEntity> search_income_style;

    public List<SearchParameterEntity.OptionsEntity> getSearch_education_style() {
        return search_education_style;
    }

    public void setSearch_education_style(List<SearchParameterEntity.OptionsEntity> search_education_style) {
        this.search_education_style = search_education_style;
    }

    public List<SearchParameterEntity.OptionsEntity> getSearch_income_style() {
        return search_income_style;
    }

    public void setSearch_income_style(List<SearchParameterEntity.OptionsEntity> search_income_style) {
        this.search_income_style = search_income_style;
    }

}
