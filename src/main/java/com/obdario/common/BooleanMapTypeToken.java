/*
 * Captures the generic type HashMap<String, Boolean> so Gson can deserialize such maps.
 */
package com.obdario.common;

import java.util.HashMap;

final class BooleanMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Boolean>> {}
