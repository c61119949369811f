// Stand-in for the QQ Open SDK (not served): only the members this app calls. A plain sign-in/share stand-in: there is no QQ client here, so sign-in and share report cancel and no session is valid.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
