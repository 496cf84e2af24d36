/*
 * Equalizer warning dialog with its own image, message, and confirm and cancel texts, keyed by the
 * "equalizerWarning" tag. Callers can swap the confirm button's behaviour through
 * overridePositiveButtonListener.
 */
package com.app.warningdialog.presentation.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.p74.player.R;

public class EqualizerWarning extends WarningDialog {

  public static final String EQUALIZER_WARNING_DIALOG_TAG = "equalizerWarning";

  public EqualizerWarning(@NonNull Context context) {
    super(context);
  }

  @Override
  protected int getImage() {
    return R.drawable.ic_equalizer_warning_img;
  }

  @Override
  protected int getInfo() {
    return R.string.equalizer_warning_message;
  }

  @Nullable
  @Override
  protected String getNegativeButton() {
    return mResources.getString(R.string.equalizer_warning_cancel_button);
  }

  @Nullable
  @Override
  protected String getPositiveButton() {
    return mResources.getString(R.string.equalizer_warning_confirm_button);
  }

  @NonNull
  @Override
  protected String getTag() {
    return EQUALIZER_WARNING_DIALOG_TAG;
  }

  @Override
  protected int getTitle() {
    return R.string.warningTitle;
  }

  /**
   * Replaces the base listener, which only dismisses, so confirm no longer closes the dialog
   * unless the new listener does; null leaves the button with no click action. mPositiveButton is
   * non-null here because getPositiveButton always returns text.
   */
  public void overridePositiveButtonListener(@Nullable final View.OnClickListener listener){
    mPositiveButton.setOnClickListener(listener);
  }
}
