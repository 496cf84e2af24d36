/*
 * Menu row view that inflates an icon and a text into itself, reads both from XML attributes,
 * shows a theme ripple as its foreground, and dims when disabled. Every constructor funnels into
 * initView, so the child views exist before any setter is called.
 */
package com.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class IconTextMenuItem extends FrameLayout {

    private TextView textView;
    private ImageView iconView;

    public IconTextMenuItem(Context context) {
        super(context);
        initView(null, 0);
    }

    public IconTextMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public IconTextMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Default params: full parent width, with the height wrapping the content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children.
        View menuLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.custom_icon_text_menu_item, this, true);
        setFocusable(true);
        setClickable(true);

        iconView = (ImageView) menuLayout.findViewById(R.id.icon);
        textView = (TextView) menuLayout.findViewById(R.id.text);

        setClickable(true);
        setFocusable(true);
        // Resolves the theme's selectableItemBackground to a drawable id and sets it as the
        // foreground, which draws press feedback over the children.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));


        // Load attributes: index 1 holds the text, index 0 the icon
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.IconTextMenuItem, defStyle, 0);

        // The text is hidden entirely when the attribute is absent, so an empty TextView takes no
        // space.
        if (attributes.hasValue(1)) {
            String startText = attributes.getString(1);
            textView.setVisibility(VISIBLE);
            textView.setText(startText);
        } else {
            textView.setVisibility(GONE);
        }

        if (attributes.hasValue(0)) {
            // -1 marks an attribute that did not resolve to a resource; in that case the icon is
            // left unchanged.
            int startIconId = attributes.getResourceId(0, -1);
            if (startIconId != -1) {
                iconView.setImageResource(startIconId);
            }
        }

        // A TypedArray must be recycled once it has been read and must not be used afterwards.
        attributes.recycle();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Disabled items are drawn at 40% opacity; enabling restores full opacity.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.4f);
        }
    }

    /**
     * Tints the icon with the given color.
     */
    public void setIconColor(int color) {
        iconView.setColorFilter(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
