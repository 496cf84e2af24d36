/*
 * Lets a PreferenceActivity use AppCompat by routing lifecycle callbacks, content-view calls, menu
 * inflation and title changes through a lazily created AppCompatDelegate. Each lifecycle override
 * calls the platform method first and then forwards to the delegate. onCreate is the exception:
 * the delegate's view factory and onCreate run before super.
 */
package com.app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

  private AppCompatDelegate delegate;

  /**
   * Делегат, создаётся при первом обращении
   */
  private AppCompatDelegate getDelegate() {
    if (delegate == null) {
      // Created with no callback on first use; every caller goes through getDelegate, so none sees
      // a null field.
      delegate = AppCompatDelegate.create(this, null);
    }
    return delegate;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getDelegate().onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The view factory is installed before super.onCreate, so that layouts inflated afterwards
    // pass through the delegate's factory.
    getDelegate().installViewFactory();
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The delegate is torn down only after the platform's own destroy has run.
    getDelegate().onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    getDelegate().onPostResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    getDelegate().onStop();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Forwarding the title keeps the delegate's action bar in step with the activity title.
    getDelegate().setTitle(title);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    // Content is placed through the delegate and super is not called, so the layout sits inside
    // the delegate's decor.
    getDelegate().setContentView(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    getDelegate().setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().setContentView(view, params);
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    getDelegate().addContentView(view, params);
  }

  @Override
  public MenuInflater getMenuInflater() {
    // Returns the delegate's inflater instead of the platform one.
    return getDelegate().getMenuInflater();
  }

  @Override
  public void invalidateOptionsMenu() {
    getDelegate().invalidateOptionsMenu();
  }

  /**
   * The delegate's action bar, null when the theme has none.
   */
  @androidx.annotation.Nullable
  public androidx.appcompat.app.ActionBar getSupportActionBar() {
    return getDelegate().getSupportActionBar();
  }
}
