// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "a.a_2" = DefaultRefreshFooterCreator.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import androidx.annotation.NonNull;

public interface a_2 {
    @NonNull
    e createRefreshFooter(@NonNull Context context, @NonNull i layout);
}
