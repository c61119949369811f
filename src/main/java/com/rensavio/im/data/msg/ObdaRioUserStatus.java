package com.rensavio.im.data.msg;

/**
 * A user's online status as reported by the IM server; carries the same fields as a SIP status
 * (status code, call id, to, body, resbody, scode).
 */
public class ObdaRioUserStatus extends ObdaRioSipStatus {
    private static final long serialVersionUID = 1L;
}
