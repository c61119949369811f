// Stand-in for the MSA OAID SDK (not on Maven): only the members this app calls. A plain device stand-in: the device is reported as not supported (no OAID).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Returns INIT_ERROR_DEVICE_NOSUPPORT: the listener is not called, as the SDK does for such devices. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
