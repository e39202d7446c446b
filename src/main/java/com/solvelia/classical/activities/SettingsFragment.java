/*
 * Preference screen that shows the installed app version and offers a restore action. After a
 * yes/no dialog, the restore fetches the radio list from the remote API and replaces every row of
 * the local radio database with it. The database helper is created in onAttach, which a fragment
 * receives before onCreate, so it exists by the time the restore callback writes to it. The
 * fragment registers itself as a shared-preference listener in onCreate and unregisters in
 * onDestroy, and its change handler does nothing.
 */
package com.solvelia.classical.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvelia.classical.R;
import com.solvelia.classical.apis.RadiosApiClient;
import com.solvelia.classical.data.RadioDatabase;
import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.RadioResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    static final String tag = SettingsFragment.class.getName();
    /**
     * Set in onAttach and used only by the restore success callback.
     */
    RadioDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        // Paired with the unregister call in onDestroy, so the listener lives as long as the
        // fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        showVersion();

        bindRestorePreference();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.database = new RadioDatabase(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    private void bindRestorePreference() {
        // The key must match a preference declared in R.xml.prefs; findPreference would otherwise
        // return null and the next call would throw.
        Preference restore = findPreference("restore");
        restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new MaterialDialog.Builder(getActivity())
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Only the positive button starts the fetch; the negative button
                                // just closes the dialog.
                                loadRadios();
                            }
                        })
                        .title(R.string.restore)
                        .content(R.string.restore_msg)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .show();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Asynchronous fetch: the database is touched only in the success path, so a failed request
     * leaves the stored radios as they were.
     */
    final void loadRadios(){
        RadiosApiClient.getApi().getRadios(new Callback<RadioResponse>() {
            @Override
            public void success(RadioResponse radioResponse, Response response) {
                onRadiosLoaded(radioResponse, response);
            }

            public void onRadiosLoaded(RadioResponse radioResponse, Response response){
                // Every existing row is deleted before inserting, so an empty response list leaves
                // the database empty rather than unchanged.
                database.deleteAll();
                List<Radio> radios = radioResponse.getRadios();

                for (int i = 0; i < radios.size(); i++) {
                    // Positions follow response order in steps of 25, e.g. the first three radios
                    // get 0, 25 and 50.
                    radios.get(i).setPosition(i*25);
                    database.create(radios.get(i));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure is only logged; the user sees no message.
                Log.d(tag, "RetrofitError " + error.getMessage());
            }
        });
    }

    private void showVersion(){
        EditTextPreference versionPref = (EditTextPreference)findPreference("version");
        // Stays at its initial value if the package lookup fails, so the summary still gets set.
        String versionName="";
        try {
            versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionPref.setSummary(versionName);
    }
}
