/*
 * Inflates the warning layout into itself and keeps its text and image views; setIcon sets the
 * image and returns a shared updater through which the text is then set, as in
 * setIcon(icon).setMessage(text).
 */
package com.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.p74.player.R;

public class WarningMessageCompoundViewGroup extends FrameLayout {
    private TextView messageText;
    private ImageView warningImage;

    /**
     * One updater is made per group, so every setIcon call returns the same object.
     */
    @NonNull
    private MessageUpdater messageUpdater = new MessageUpdater();

    public WarningMessageCompoundViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarningMessageCompoundViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this group itself, so the lookups search its
        // inflated children.
        final View message = inflater.inflate(R.layout.warning_message, this, true);
        messageText = message.findViewById(R.id.warning_message);
        warningImage = message.findViewById(R.id.warning_image);
    }

    public MessageUpdater setIcon(final int icon) {
        warningImage.setImageResource(icon);
        return messageUpdater;
    }

    public class MessageUpdater {
        public void setMessage(final int message) {
            // setMessage and setTitle write the same view, so whichever runs last is shown.
            messageText.setText(message);
        }

        /**
         * Takes a string resource id; the title is the group's one text.
         */
        public void setTitle(final int title) {
            messageText.setText(title);
        }
    }
}
