/*
 * Has no code of its own beyond handing the activity_compression_settings layout id to the
 * superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Compression settings: CompressionSettingsFragment over BottomFragment.
 */
public class CompressionSettingsActivity extends p {

    public CompressionSettingsActivity() {
        super(R.layout.activity_compression_settings);
    }
}
