// Stand-in for GeeTest OneLogin (not on Maven): only the members this app calls. A plain one-click-login stand-in: no operator service here, so every request reports a failure status (not signed in).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);
}
