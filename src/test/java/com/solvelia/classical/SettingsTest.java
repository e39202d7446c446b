/*
 * Drives SettingsActivity's preference fragment under Robolectric and checks the results through
 * PreferenceUtils and RadioDatabase. Before each test, StubEnvironment.setUp starts the
 * StubServer, the activity is built, and one favourited radio, "my-radio", is stored. The restore
 * helper clicks the "restore" preference, answers the MaterialDialog it shows, and runs the looper
 * so the download can finish. The stored helper turns the database into uuid@position strings, so
 * one assertion checks both the order and the positions.
 */
package com.solvelia.classical;

import static com.solvelia.classical.StubEnvironment.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvelia.classical.activities.SettingsActivity;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings screen: version, the two switches, and restoring the server's radio list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private SettingsActivity activity;
  private PreferenceFragment settings;
  private RadioDatabase database;

  /**
   * StubEnvironment.setUp runs first so that the activity reads the StubServer URLs from the
   * system properties and starts with cleared statics.
   */
  @Before public void open() throws Exception {
    StubEnvironment.setUp();
    activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // The fragment is found through the container id, so the cast fails unless the layout puts a
    // PreferenceFragment there.
    settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    database = new RadioDatabase(activity);
    // This seeded radio at position 0 is the baseline: a restore that changes nothing leaves
    // exactly ["my-radio@0"].
    Radio mine = RadiosTest.radio("my-radio", "My Radio");
    mine.setFavorited(true);
    database.create(mine);
  }

  private List<String> stored() {
    List<String> uuids = new ArrayList<>();
    // Each entry joins uuid and position, for example "mozart-radio@25", and entries follow the
    // order of database.getAll.
    for (Radio radio : database.getAll()) uuids.add(radio.getUuid() + "@" + radio.getPosition());
    return uuids;
  }

  /** Clicks "restore" and answers the confirmation dialog. */
  private void restore(DialogAction answer) throws Exception {
    Preference restore = settings.findPreference("restore");
    // The click listener is called directly because a preference in a PreferenceFragment is not a
    // view the test can perform a click on.
    restore.getOnPreferenceClickListener().onPreferenceClick(restore);
    ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(answer).performClick();
    // Twenty rounds give about one second of looper time and half a second of real sleep for the
    // download to arrive. With fewer rounds, stored() could still return the old list.
    idle(20);
  }

  @Test public void showsTheVersionAndItsSwitchesAreThePreferencesTheAppReads() {
    assertEquals("Settings", activity.getTitle().toString());
    assertEquals("1.0", settings.findPreference("version").getSummary().toString());
    // The defaults are pinned here: headset unplug reads as enabled and only_wifi starts
    // unchecked.
    assertTrue(PreferenceUtils.isHeadsetUnplugEnabled(activity));
    CheckBoxPreference onlyWifi = (CheckBoxPreference) settings.findPreference("only_wifi");
    assertFalse(onlyWifi.isChecked());
    onlyWifi.setChecked(true);
    assertTrue(PreferenceUtils.isOnlyWifiEnabled(activity));
    ((CheckBoxPreference) settings.findPreference("headset_unplug")).setChecked(false);
    assertFalse(PreferenceUtils.isHeadsetUnplugEnabled(activity));
  }

  @Test public void restoreAsksFirstThenReplacesTheRadiosWithTheServersList() throws Exception {
    // Declining the dialog must leave the seeded radio as it was.
    restore(DialogAction.NEGATIVE);
    assertEquals(Arrays.asList("my-radio@0"), stored());
    restore(DialogAction.POSITIVE);
    // The server's five radios replace the seeded one completely, in server order, with positions
    // 0, 25, 50, 75 and 100.
    assertEquals(Arrays.asList("bach-radio@0", "mozart-radio@25", "opera-radio@50", "piano-radio@75", "chamber-radio@100"), stored());
  }

  @Test public void aFailedRestoreKeepsTheList() throws Exception {
    // With StubServer.down set, the restore must keep the seeded radio. setUp resets the flag, so
    // it does not affect later tests.
    StubServer.down = true;
    restore(DialogAction.POSITIVE);
    assertEquals(Arrays.asList("my-radio@0"), stored());
  }
}
