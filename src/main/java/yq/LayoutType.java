package yq;

/**
 * The kinds of ad layout: by screen orientation, or the layout of a voice ad.
 */
public enum LayoutType {
    PORTRAIT,
    LANDSCAPE,
    VOICE
}
