/*
 * Adds click actions to two preferences of the base settings screen once its fragment is created:
 * one opens a link from string resources with ACTION_VIEW, the other shows the EULA dialog.
 */
package com.valsaro.vvm.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.preference.Preference;

import com.valsaro.vvm.application.R;
import com.valsaro.vvm.application.activation.DialogFactory;

public class SettingsActivity extends BaseSettingsActivity {

    private static final String VVM_POWERED_BY_KEY = "VVM_POWERED_BY";
    private static final String VVM_TERMS_KEY = "VVM_TERMS";

    @Override
    public void onFragmentCreated() {
        // Called first so the preferences exist before findPreference looks them up.
        super.onFragmentCreated();

        addActionToPoweredByTmobileButton();
        addActionToTermsAndConditionsButton();
    }

    private void addActionToPoweredByTmobileButton() {
        findPreference(VVM_POWERED_BY_KEY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.powered_by_tmobile_link))));
                // Returning false leaves the click unconsumed, so default preference handling
                // still runs.
                return false;
            }
        });
    }

    private void addActionToTermsAndConditionsButton() {
        findPreference(VVM_TERMS_KEY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DialogFactory.getEulaDialog(SettingsActivity.this);
                return false;
            }
        });
    }
}
