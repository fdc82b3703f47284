package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * The launcher screen: MainFragment over BottomFragment.
 */
public class MainActivity extends p {

    public MainActivity() {
        super(R.layout.activity_main);
    }
}
