// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "a.b_2" = DefaultRefreshHeaderCreator.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import androidx.annotation.NonNull;

public interface b_2 {
    @NonNull
    f createRefreshHeader(@NonNull Context context, @NonNull i layout);
}
