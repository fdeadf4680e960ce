/*
 * Request holder pairing a ticket string with a body string.
 */
package com.solbelio.note.request;

public class CommonRequest {
    public String ticket;
    public String body;
}
