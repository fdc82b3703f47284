/*
 * Only passes the activity_selected_images layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts SelectedImagesFragment.
 */
public class SelectedImagesActivity extends p {

    public SelectedImagesActivity() {
        super(R.layout.activity_selected_images);
    }
}
