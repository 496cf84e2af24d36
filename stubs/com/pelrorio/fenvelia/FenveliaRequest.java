package com.pelrorio.fenvelia;

/**
 * Stand-in for the in-stream audio-ad SDK's ad request (an outside ad service, not rebuilt): only the
 * members the app calls. It carries nothing.
 */
public class FenveliaRequest {

    /** Stand-in for the request's builder. */
    public static class b_2 {
        public FenveliaRequest q() {
            return new FenveliaRequest();
        }
    }
}
