package com.dorrerel.interfaces;

/**
 * Receives the outcome of a message sent through the call module: who sent it, to whom, its
 * (Base64) body, the transport status, the message state and the server's reply body.
 */
public interface RecevierMessageInterface {

    void getMessgeContact(String from, String to, String msg, int httpStatus, int msStatus, String httpResbody);
}
