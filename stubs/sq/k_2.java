package sq;

/**
 * Stand-in for the in-stream audio-ad SDK's request event (an outside ad service, not rebuilt): only
 * the members the app calls.
 */
public class k_2 {

    public enum c_2 { LOAD, SUCCESS, REQUEST_VERIFICATION_FAILED, FAILED, NONE }

    /** The request events' type, to register a listener for. */
    public static final Object h = k_2.class;

    private final c_2 type;

    public k_2(c_2 type) {
        this.type = type;
    }

    public c_2 b() {
        return type;
    }

    public interface b_2 {
        void A(k_2 event);
    }
}
