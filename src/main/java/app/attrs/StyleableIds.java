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

    /**
     * The smile view's attributes, read by index: 0 positive, 1 vertical, 2 color (declared in
     * this order, so their ids ascend in it).
     */
    public static final int[] attrIds206 = {R.attr.smilePositive, R.attr.smileVertical, R.attr.smileViewColor};
}
