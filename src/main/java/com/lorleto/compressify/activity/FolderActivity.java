package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * One folder's images: FolderFragment over BottomFragment.
 */
public class FolderActivity extends p {

    public FolderActivity() {
        super(R.layout.activity_folder);
    }
}
