/*
 * Passes just the activity_viewer layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts ImageViewerFragment.
 */
public class ViewerActivity extends p {

    public ViewerActivity() {
        super(R.layout.activity_viewer);
    }
}
