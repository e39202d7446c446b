/*
 * Shows the settings screen by placing a SettingsFragment into the container view of
 * activity_settings.
 */
package com.solvelia.classical.activities;

import android.os.Bundle;

import com.solvelia.classical.R;

/**
 * This is an Activity class that displays the SettingsFragment.
 */
public class SettingsActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_settings);
    // On recreation the fragment manager restores the existing fragment, so it is added only on
    // first creation to avoid a duplicate.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .add(R.id.container, new SettingsFragment())
          .commit();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override protected void performPendingAction() {

  }

  @Override protected int getNavigationId() {
    return 4;
  }
}
