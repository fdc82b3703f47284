package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts SettingsFragment under a titled toolbar.
 */
public class SettingsActivity extends p {

    public SettingsActivity() {
        super(R.layout.activity_settings);
    }
}
