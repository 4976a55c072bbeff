/*
 * Bare activity that only shows the fortestsonly layout, with the title hidden by BaseActivity.
 */
package com.cyvotia.app468311.activity;

import android.os.Bundle;

import com.cyvotia.app468311.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.fortestsonly);
	}
}
