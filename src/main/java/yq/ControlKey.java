package yq;

import android.view.View;

/**
 * Names one control of an ad layout; T is the view class the control is found as. Keys are
 * compared by identity, one constant per control.
 */
public final class ControlKey<T extends View> {

    public static final ControlKey<View> ROOT = new ControlKey<>("ROOT");
    public static final ControlKey<View> BANNER = new ControlKey<>("BANNER");
    public static final ControlKey<View> CONTROLS = new ControlKey<>("CONTROLS");
    public static final ControlKey<View> PLAY = new ControlKey<>("PLAY");
    public static final ControlKey<View> PAUSE = new ControlKey<>("PAUSE");
    public static final ControlKey<View> REWIND = new ControlKey<>("REWIND");
    public static final ControlKey<View> SKIP = new ControlKey<>("SKIP");
    public static final ControlKey<View> LOGO = new ControlKey<>("LOGO");
    public static final ControlKey<View> LINK = new ControlKey<>("LINK");
    public static final ControlKey<View> POSITIVE = new ControlKey<>("POSITIVE");
    public static final ControlKey<View> NEGATIVE = new ControlKey<>("NEGATIVE");
    public static final ControlKey<View> TIME_LEFT = new ControlKey<>("TIME_LEFT");
    public static final ControlKey<View> PROGRESS = new ControlKey<>("PROGRESS");
    public static final ControlKey<View> POSITION = new ControlKey<>("POSITION");
    public static final ControlKey<View> DURATION = new ControlKey<>("DURATION");
    public static final ControlKey<View> VOICE_LISTENING = new ControlKey<>("VOICE_LISTENING");
    public static final ControlKey<View> VOICE_PROCESSING = new ControlKey<>("VOICE_PROCESSING");
    public static final ControlKey<View> VOICE_INDICATOR = new ControlKey<>("VOICE_INDICATOR");

    private final String name;

    private ControlKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
