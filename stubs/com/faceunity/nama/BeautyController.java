// Stand-in for the FaceUnity Nama demo module (not published): only the members this app calls. A plain renderer: beauty parameters are kept, frames pass through unchanged.
// The app sets the beauty parameters by obfuscated names (all floats unless noted):
// a(String) = filter name, c = filter level, n = blur level, D = color (whiten) level, w = red level,
// j = eye bright, F = tooth whiten, l = remove pouch, q = remove nasolabial folds, r = smile,
// E = eye enlarging, u = cheek small, C = cheek V, h = cheek narrow, g = cheek thinning,
// v = cheekbones, z = lower jaw.
package com.faceunity.nama;

import java.util.HashMap;
import java.util.Map;

public class BeautyController {
    private final Map<String, Object> params = new HashMap<>();

    public Object getParam(String name) {
        return params.get(name);
    }

    private BeautyController put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public BeautyController a(String filterName) { return put("filter_name", filterName); }
    public BeautyController c(float v) { return put("filter_level", v); }
    public BeautyController n(float v) { return put("blur_level", v); }
    public BeautyController D(float v) { return put("color_level", v); }
    public BeautyController w(float v) { return put("red_level", v); }
    public BeautyController j(float v) { return put("eye_bright", v); }
    public BeautyController F(float v) { return put("tooth_whiten", v); }
    public BeautyController l(float v) { return put("remove_pouch_strength", v); }
    public BeautyController q(float v) { return put("remove_nasolabial_folds_strength", v); }
    public BeautyController r(float v) { return put("intensity_smile", v); }
    public BeautyController E(float v) { return put("eye_enlarging", v); }
    public BeautyController u(float v) { return put("cheek_small", v); }
    public BeautyController C(float v) { return put("cheek_v", v); }
    public BeautyController h(float v) { return put("cheek_narrow", v); }
    public BeautyController g(float v) { return put("cheek_thinning", v); }
    public BeautyController v(float v) { return put("intensity_cheekbones", v); }
    public BeautyController z(float v) { return put("intensity_lower_jaw", v); }
}
