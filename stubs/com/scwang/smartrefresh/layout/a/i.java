// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// The app calls this type by its obfuscated name "a.i" (= the layout handed to listeners, headers
// and footers); a(int...) = setPrimaryColorsId.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i extends RefreshLayout {
    i setPrimaryColorsId(int... primaryColorIds);
}
