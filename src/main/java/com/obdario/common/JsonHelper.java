package com.obdario.common;

import com.google.gson.Gson;

/** The shared Gson; see GsonHelper. */
public class JsonHelper {

    public static final Gson gson = GsonHelper.getGson();
}
