package com.rensavio.obdario.commonlibrary.view.dialog;

public enum DialogEnum$DialogPick {
    /**
     * 0=ok
     */
    ok,
    /**
     * 1=cancel
     */
    cancel,
    /**
     * 2=retry
     */
    retry,
    /**
     * 3=set
     */
    set;

    /**
     * Matches the exact, case-sensitive constant name from toString(); null or unknown input
     * returns null instead of throwing.
     */
    public static DialogEnum$DialogPick valueOfObject(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return DialogEnum$DialogPick.valueOf(value.toString());
        } catch (Exception e) {
        }
        return null;
    }
}
