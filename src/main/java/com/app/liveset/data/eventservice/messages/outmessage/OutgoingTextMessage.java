package com.app.liveset.data.eventservice.messages.outmessage;

/**
 * A chat message with the text the user typed.
 */
public class OutgoingTextMessage extends OutgoingMessage {
    private final String text;

    public OutgoingTextMessage(String text) {
        super(TYPE_TEXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
