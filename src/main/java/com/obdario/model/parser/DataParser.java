package com.obdario.model.parser;

import com.obdario.data.parser.JsonParser;

/**
 * 回答解析（同 JsonParser）
 */
public class DataParser extends JsonParser {
}
