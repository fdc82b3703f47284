/*
 * Passes just the activity_results layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts ResultsFragment.
 */
public class ResultsActivity extends p {

    public ResultsActivity() {
        super(R.layout.activity_results);
    }
}
