package com.obdario.common.util;

import androidx.annotation.NonNull;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Receives the device ids from the OAID SDK and hands the OAID to the IdListener. An unsupported
 * device or a missing supplier gives no callback; an empty OAID is handed on as "".
 */
public class MiitCallback implements IIdentifierListener {

    private final IdListener listener;

    public MiitCallback(IdListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null || listener == null) {
            return;
        }
        String oaid = supplier.getOAID();
        listener.onIdsAvailable(oaid == null ? "" : oaid);
    }

    public interface IdListener {
        void onIdsAvailable(@NonNull String oaid);
    }
}
