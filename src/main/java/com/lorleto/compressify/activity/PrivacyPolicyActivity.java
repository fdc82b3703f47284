/*
 * Only passes the activity_privacy_policy layout id to its superclass constructor.
 */
package com.lorleto.compressify.activity;

import com.lorleto.compressify.R;

import d.m.b.p;

/**
 * Hosts PrivacyPolicyFragment.
 */
public class PrivacyPolicyActivity extends p {

    public PrivacyPolicyActivity() {
        super(R.layout.activity_privacy_policy);
    }
}
