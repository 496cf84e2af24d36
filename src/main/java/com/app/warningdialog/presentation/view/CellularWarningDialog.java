/*
 * Cellular-data warning dialog: it supplies the image, text, title and a single OK button, and has
 * no cancel button. The base WarningDialog constructor reads these values to build the view and to
 * key injection by the "cellularWarning" tag.
 */
package com.app.warningdialog.presentation.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.p74.player.R;

public class CellularWarningDialog extends WarningDialog {

  /**
   * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
   */
  static final int CELLULAR_WARNING_TIME = 60 * 60 * 1000;

  public static final String CELLULAR_WARNING_DIALOG_TAG = "cellularWarning";

  public CellularWarningDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  protected int getImage() {
    return R.drawable.ic_cellular_warning_img;
  }

  @Override
  protected int getInfo() {
    return R.string.cellularWarningText;
  }

  @Nullable
  @Override
  protected String getNegativeButton() {
    // Null makes the base addButton skip the cancel button, leaving it as the layout defines it.
    return null;
  }

  @Nullable
  @Override
  protected String getPositiveButton() {
    return mResources.getString(R.string.ok);
  }

  @NonNull
  @Override
  protected String getTag() {
    return CELLULAR_WARNING_DIALOG_TAG;
  }

  @Override
  protected int getTitle() {
    return R.string.warningTitle;
  }
}
