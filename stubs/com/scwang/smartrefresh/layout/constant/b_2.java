// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "constant.b_2" = SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

public enum b_2 {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
