package com.obdario.common.model.bean;

import com.obdario.model.entity.Province;

import java.io.Serializable;
import java.util.List;

/**
 * The provinces and their cities read from the app's asset city.json ({"DATA": [...]}).
 */
public class AssetJsonData implements Serializable {

    public List<Province> DATA;
}
