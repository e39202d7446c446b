/*
 * Builds its list once in onCreate from RadioDatabase.getFavorites(). RadioEvent type 0 opens the
 * radio player, and any other type writes the event's radio back with update.
 */
package com.solvelia.classical.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvelia.classical.R;
import com.solvelia.classical.adapters.RadiosAdapter;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.events.RadioEvent;
import com.solvelia.classical.utils.AppUtils;

/**
 * The favourite radios: a tap opens the player, and popup changes are stored as on the radios tab.
 */
public class MyRadiosActivity extends BaseActivity {
  private RadioDatabase database;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.navdrawer_item_myradios);
    // Kept for onEvent, which stores changes through it.
    database = new RadioDatabase(this);
    RecyclerView list = (RecyclerView) findViewById(R.id.favorites);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(new RadiosAdapter(this, database.getFavorites()));
    AppUtils.trackScreenView(this, MyRadiosActivity.class.getName());
  }

  public void onEvent(RadioEvent event) {
    // Every screen on the bus gets the event; only the resumed one acts.
    if (!resumed) return;
    if (event.getType() == 0) {
      RadioActivity.launch(this, event.getImageView(), event.getRadio());
    } else {
      database.update(event.getRadio());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_favorites;
  }

  /**
   * Nothing here requests a share, so there is no pending action to run.
   */
  @Override protected void performPendingAction() { }

  @Override protected int getNavigationId() {
    // Matches drawer entry 2, so tapping My radios here only closes the drawer.
    return 2;
  }
}
