/*
 * Abstract, empty base over PreferenceFragmentCompat; subclasses still implement its
 * onCreatePreferences.
 */
package com.ixlerel.dev145147.app697983;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class AndromoPreferencesFragment extends PreferenceFragmentCompat {
}
