/*
 * Only passes the activity_compress layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts CompressFragment.
 */
public class CompressActivity extends p {

    public CompressActivity() {
        super(R.layout.activity_compress);
    }
}
