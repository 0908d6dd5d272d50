/*
 * Carries one mail as twelve strings set only by the constructor. from, subject, time and message
 * serve the list row; fullFrom, fullHead and fullMessage serve the opened mail; attachment,
 * readStatus, toId, serverTime and newTo come alongside.
 */
package com.mivatia.schoolpts;

// A mail of an inbox or sent box: the row's short subject and message, and the whole mail
public class Email {

    private String from, subject, time, message, fullFrom, fullHead, fullMessage, attachment, readStatus, toId, serverTime, newTo;

    /**
     * With twelve String parameters, a swapped pair compiles and silently fills the wrong field,
     * so callers must follow this exact order.
     */
    public Email(String from, String subject, String time, String message, String fullFrom, String fullHead, String fullMessage, String attachment, String readStatus, String toId, String serverTime, String newTo) {
        this.from = from;
        this.subject = subject;
        this.time = time;
        this.message = message;
        this.fullFrom = fullFrom;
        this.fullHead = fullHead;
        this.fullMessage = fullMessage;
        this.attachment = attachment;
        this.readStatus = readStatus;
        this.toId = toId;
        this.serverTime = serverTime;
        this.newTo = newTo;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Returns the subject field; the subject of the whole mail is read through getFullHead
     * instead.
     */
    public String getHead() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the message field; the whole text is read through getFullMessage instead.
     */
    public String getDesc() {
        return message;
    }

    public String getFullFrom() {
        return fullFrom;
    }

    public String getFullHead() {
        return fullHead;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getToId() {
        return toId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getNewTo() {
        return newTo;
    }
}
