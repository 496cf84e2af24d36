/*
 * Replaces Toolbar's own title with a single-line marquee text view, placed in a horizontal
 * LinearLayout that the toolbar adds as its child so subclasses can put more views beside it.
 * Style values, whether read from attributes or set later, are kept in fields and applied by
 * applyTitleStyle. This way they reach the text view even though it is only created by the first
 * setTitle call with non-empty text. getTitle returns the last value passed to setTitle.
 */
package net.solnoto.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.p74.player.R;

import app.attrs.StyleableIds;

public class DefaultToolbar extends Toolbar {

    /**
     * Defaults to start and vertically centered; the constructor replaces it with the first
     * attribute of StyleableIds.titleGravityAttrs when one is set.
     */
    protected int titleGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    protected int titleAppearance = 0;
    /**
     * 0 means no color has been set, and applyTitleStyle skips it.
     */
    protected int titleColor = 0;

    @Nullable
    protected AppCompatTextView titleView;

    /**
     * Remembered so that a title view created later starts with the same selected state.
     */
    private boolean titleSelected;
    @Nullable
    private LinearLayout container;
    @Nullable
    private CharSequence title;

    public DefaultToolbar(@NonNull final Context context,
                          @Nullable final AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    @SuppressWarnings("WeakerAccess")
    public DefaultToolbar(@NonNull final Context context,
                          @Nullable final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray attrsArray = context
                .getTheme()
                .obtainStyledAttributes(attrs, StyleableIds.titleGravityAttrs, defStyleAttr, 0);

        // Index 0 is the first attribute in StyleableIds.titleGravityAttrs; the current gravity is
        // the fallback.
        titleGravity = attrsArray.getInteger(0, titleGravity);

        final TypedArray textAttrsArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.toolbarAttrs,
                defStyleAttr, 0);

        // Indexes into StyleableIds.toolbarAttrs, as the resource compiler numbers them.
        titleAppearance = textAttrsArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        // Only affects a title view that already exists; setTitle applies the style again when it
        // creates one.
        applyTitleStyle(context);

        CharSequence toolbarTitle = textAttrsArray.getText(R.styleable.Toolbar_title);

        if (!TextUtils.isEmpty(toolbarTitle)) {
            setTitle(toolbarTitle);
        }

        // Both arrays are recycled only after every value has been read from them.
        textAttrsArray.recycle();
        attrsArray.recycle();
    }

    protected void addChildView(
            @NonNull final View childView,
            @NonNull final ViewGroup.LayoutParams params) {
        addToContainer(childView, params, -1);
    }

    private void addToContainer(
            @NonNull final View childView,
            @NonNull final ViewGroup.LayoutParams params,
            final int index) {
        // The container is created on first use and added once, filling the toolbar's width; an
        // index of -1 appends the view and 0 puts it first.
        if (container == null) {
            container = new LinearLayout(getContext());
            addView(
                    container,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        container.addView(childView, index, params);
    }

    private void applyTitleStyle(@NonNull final Context context) {
        if (titleAppearance != 0 && titleView != null) {
            titleView.setTextAppearance(context, titleAppearance);
        }
        if (titleColor != 0 && titleView != null) {
            titleView.setTextColor(titleColor);
        }
        if (titleView != null) {
            titleView.setGravity(titleGravity);
        }
        if (titleView != null) {
            titleView.setSelected(titleSelected);
        }
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitle(final int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(final CharSequence value) {
        // The text view is created only for the first non-empty title; an empty title before that
        // is stored but shows nothing. It is marked selected because a marquee scrolls only while
        // its view is selected, and width 0 with weight 1 makes it take the row's spare space.
        if (!TextUtils.isEmpty(value) && titleView == null) {
            Context context = getContext();
            titleView = new AppCompatTextView(context);
            titleView.setSingleLine();
            titleView.setId(android.R.id.title);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setTitleSelected(true);
            applyTitleStyle(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, -1, 1);
            addToContainer(titleView, params, 0);
        }
        if (titleView != null) {
            titleView.setText(value);
        }
        // Stored separately, so getTitle returns this value rather than Toolbar's own title.
        title = value;
    }

    @SuppressWarnings("WeakerAccess")
    public void setTitleSelected(boolean titleSelected) {
        this.titleSelected = titleSelected;
        if (titleView != null) {
            titleView.setSelected(titleSelected);
        }
    }

    @Override
    public void setTitleTextAppearance(final Context context, final int resId) {
        // Kept so that a title view created later picks up the same appearance through
        // applyTitleStyle.
        titleAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
