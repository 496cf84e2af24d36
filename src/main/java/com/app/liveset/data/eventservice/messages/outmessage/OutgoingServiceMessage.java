package com.app.liveset.data.eventservice.messages.outmessage;

/**
 * A message that acts on the live set's tracks; its service type tells which action it is.
 */
public abstract class OutgoingServiceMessage extends OutgoingMessage {
    public static final int SERVICE_TYPE_TRACK_PROPOSE = 1;
    public static final int SERVICE_TYPE_TRACK_VOTE = 2;

    private final int serviceType;

    protected OutgoingServiceMessage(int serviceType) {
        super(TYPE_SERVICE);
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }
}
