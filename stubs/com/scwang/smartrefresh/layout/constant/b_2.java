// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "constant.b_2" = SpinnerStyle (a = Translate, b = Scale,
// c = FixedBehind, d = FixedFront, e = MatchLayout).
package com.scwang.smartrefresh.layout.constant;

public enum b_2 {
    a, b, c, d, e
}
