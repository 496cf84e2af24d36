/*
 * Base for non-cancelable alert dialogs built from one shared layout. Subclasses supply the title,
 * image, message, button texts and a tag, and the constructor fills the layout from them. The
 * constructor then runs injection with a module built from the context and that tag, which must
 * leave mPresenter set before onStart uses it. The presenter is attached in onStart and detached
 * in onStop. The subscribe and unsubscribe methods let a listener follow the don't-show-again
 * checkbox.
 */
package com.app.warningdialog.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.app.custom.WarningMessageCompoundViewGroup;
import com.p74.player.R;

import dialogdi.DependencyGraph;
import dialogmodule.WarningDialogModule;
import dialogmvp.WarningDialogPresenter;
import dialogmvp.WarningDialogView;

public abstract class WarningDialog extends AlertDialog implements WarningDialogView {

  private View mView;
  private CheckBox mCheckbox;
  private WarningDialogPresenter mPresenter;

  @NonNull
  protected final Resources mResources;
  protected TextView mPositiveButton;

  public WarningDialog(@NonNull Context context) {
    super(context);
    mView = LayoutInflater.from(context).inflate(R.layout.warning_dialog, null);
    // Must be set before the button getters below, because subclasses read mResources inside them.
    mResources = context.getResources();
    mCheckbox = mView.findViewById(R.id.dont_show_again_checkbox);
    final TextView title = mView.findViewById(R.id.warning_title);
    final WarningMessageCompoundViewGroup info = mView.findViewById(R.id.warning_message_view);
    // These abstract getters run from this constructor, before any subclass constructor body or
    // field initializer. A null text leaves that button untouched, and for the positive one also
    // leaves mPositiveButton null.
    mPositiveButton = addButton(getPositiveButton(), R.id.confirm_button);
    addButton(getNegativeButton(), R.id.cancel_button);


    title.setText(getTitle());
    info.setIcon(getImage()).setMessage(getInfo());

    // Back presses and outside touches cannot close the dialog; only its buttons dismiss it.
    setCancelable(false);

    // Injection runs last, once getTag() can be called and the view is built.
    DependencyGraph.builder()
        .warningDialogModule(new WarningDialogModule(context, getTag()))
        .build()
        .inject(this);
  }

  @Nullable
  private TextView addButton(final String buttonText, final int buttonId) {
    // Each button that has text only dismisses the dialog; EqualizerWarning can later replace the
    // positive one's listener.
    if (buttonText != null) {
      TextView button = mView.findViewById(buttonId);
      button.setText(buttonText);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
      // Visibility is set only here, so a button with null text keeps whatever visibility the
      // layout gives it.
      button.setVisibility(View.VISIBLE);
      return button;
    } else return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view is inflated in the constructor but attached only here.
    setContentView(mView);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Throws if injection did not set mPresenter via setPresenter.
    mPresenter.attachView(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    mPresenter.detachView();
  }

  @DrawableRes
  protected abstract int getImage();
  @StringRes
  protected abstract int getInfo();
  @NonNull
  protected abstract String getTag();
  @StringRes
  protected abstract int getTitle();
  @Nullable
  protected abstract String getPositiveButton();
  @Nullable
  protected abstract String getNegativeButton();

  public void setPresenter(WarningDialogPresenter warningDialogPresenter) {
    mPresenter = warningDialogPresenter;
  }
  //------------------------BIND CHECKBOX METHODS--------------------------------------------------
  @Override
  public void subscribeOnShowAgainCheckboxState(@NonNull final CompoundButton.OnCheckedChangeListener listener) {
    mCheckbox.setOnCheckedChangeListener(listener);
  }

  @Override
  public void unsubscribeShowAgainCheckboxState() {
    // Removes whatever listener was subscribed, without changing the checkbox state.
    mCheckbox.setOnCheckedChangeListener(null);
  }
}
