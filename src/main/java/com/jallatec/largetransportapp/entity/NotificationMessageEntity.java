/*
 * Holds one notification as three strings: an id, a type and the content. messageType is text, not
 * a number, so comparisons need equals rather than ==.
 */
package com.jallatec.largetransportapp.entity;

public class NotificationMessageEntity {
    private String messageId;
    private String messageType;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
