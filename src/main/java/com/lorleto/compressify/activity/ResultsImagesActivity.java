/*
 * Only passes the activity_results_images layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts ResultsImagesFragment.
 */
public class ResultsImagesActivity extends p {

    public ResultsImagesActivity() {
        super(R.layout.activity_results_images);
    }
}
