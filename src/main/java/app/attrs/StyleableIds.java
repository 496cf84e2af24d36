package app.attrs;

import com.p74.player.R;

/**
 * Attribute sets read by custom views through obtainStyledAttributes.
 */
public final class StyleableIds {

    /**
     * The single titleGravity attribute of the toolbars.
     */
    public static final int[] titleGravityAttrs = {R.attr.titleGravity};

    /**
     * The toolbar's own attribute set, in the order the resource compiler assigns it.
     */
    public static final int[] toolbarAttrs = R.styleable.Toolbar;

    private StyleableIds() {
    }
}
