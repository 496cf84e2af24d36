package com.app.backup.presentation.view.animation;

import android.view.View;

/**
 * Fade in or fade out of one view for the backup screen.
 */
public interface FadeAnimation {

    io.b.a_2 fadeIn(View view);

    io.b.a_2 fadeOut(View view);

}
