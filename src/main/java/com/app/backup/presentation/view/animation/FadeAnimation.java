/*
 * Fade-in and fade-out animations, each returned as a Completable.
 */
package com.app.backup.presentation.view.animation;

import android.view.View;

public interface FadeAnimation {

    io.reactivex.Completable fadeIn(View view);

    io.reactivex.Completable fadeOut(View view);

}
