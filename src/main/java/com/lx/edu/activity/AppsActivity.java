/*
 * Screen with no code of its own; all behavior comes from BaseActivity.
 */
package com.lx.edu.activity;

public class AppsActivity extends BaseActivity {
}
