/*
 * A mutable value holder for one SIP server endpoint. GetVoipBiz builds these from stored JSON or
 * from the app domain, always with tls false.
 */
package com.dorrerel.entity;

/**
 * One SIP server: address, port, transport ("tcp"/"udp") and whether it uses TLS.
 */
public class SipServerInfo {

    private String sipIp;
    /**
     * The port is held as text, for example "5060".
     */
    private String sipPort;
    /**
     * GetVoipBiz supplies "tcp" when none is stored.
     */
    private String transport;
    private boolean tls;

    /**
     * Leaves every field null and tls false until the setters run.
     */
    public SipServerInfo() {
    }

    public SipServerInfo(String sipIp, String sipPort, String transport, boolean tls) {
        this.sipIp = sipIp;
        this.sipPort = sipPort;
        this.transport = transport;
        this.tls = tls;
    }

    public String getSipIp() {
        return sipIp;
    }

    public void setSipIp(String sipIp) {
        this.sipIp = sipIp;
    }

    public String getSipPort() {
        return sipPort;
    }

    public void setSipPort(String sipPort) {
        this.sipPort = sipPort;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public boolean isTls() {
        return tls;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }
}
