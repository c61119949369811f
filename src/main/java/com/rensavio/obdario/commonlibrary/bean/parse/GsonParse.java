package com.rensavio.obdario.commonlibrary.bean.parse;

/**
 * The JSON helper under this package name; the same as bean.json.GsonParse.
 */
public class GsonParse extends com.rensavio.obdario.commonlibrary.bean.json.GsonParse {
}
