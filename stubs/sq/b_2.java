package sq;

/**
 * Stand-in for the in-stream audio-ad SDK's playback event (an outside ad service, not rebuilt): only
 * the members the app calls.
 */
public class b_2 {

    public enum c_2 { PREPARE, READY, STARTED, ALMOST_COMPLETE, COMPLETED, SKIPPED, FAILED, NONE }

    /** The playback events' type, to register a listener for. */
    public static final Object d = b_2.class;

    private final c_2 type;

    public b_2(c_2 type) {
        this.type = type;
    }

    public c_2 b() {
        return type;
    }

    public interface b_3 {
        void G(b_2 event);
    }
}
