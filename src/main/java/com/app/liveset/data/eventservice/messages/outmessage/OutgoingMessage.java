package com.app.liveset.data.eventservice.messages.outmessage;

/**
 * A message the user sends to a live set: a chat text or a service message (track proposal, vote).
 */
public abstract class OutgoingMessage {
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_TEXT = 2;

    private final int type;

    protected OutgoingMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
