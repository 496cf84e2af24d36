/*
 * An event object carrying a Status plus a name, a text and an optional extra string. Every
 * instance reports the single VOICE event type, whose dispatch passes the event to
 * Listener.onEvent.
 */
package app.dialog;

import event.Event;
import event.EventListener;
import event.EventSource;

public class VoiceEvent extends EventSource<VoiceEvent.Status, VoiceEvent.Listener> {
    public static final Event<Status, VoiceEvent, VoiceEvent.Listener> VOICE = new Event<Status, VoiceEvent, VoiceEvent.Listener>("voice") {
        @Override
        public void dispatch(VoiceEvent event, VoiceEvent.Listener listener) {
            listener.onEvent(event);
        }
    };
    private final String name;
    private final String text;
    private final String extra;

    /**
     * Leaves extra null.
     */
    public VoiceEvent(Status type, String name, String value) {
        this(type, name, value, null);
    }

    public VoiceEvent(Status type, String name, String value, String extra) {
        super(type);
        this.name = name;
        // The value argument is what getText returns.
        this.text = value;
        this.extra = extra;
    }

    @Override
    public Event<Status, VoiceEvent, Listener> getEventType() {
        return VOICE;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public interface Listener extends EventListener {
        void onEvent(VoiceEvent event);
    }

    public enum Status {
        START,
        UPDATE,
        RESPONSE,
        FAIL,
        STOP
    }
}
