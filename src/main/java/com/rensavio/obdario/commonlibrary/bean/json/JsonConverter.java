package com.rensavio.obdario.commonlibrary.bean.json;

import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;

/**
 * Gson conversion under the name JsonConverter; everything is GsonParser's.
 */
public class JsonConverter extends GsonParser {
}
