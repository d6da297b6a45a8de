/*
 * Inflates the activity_perfectinformation layout and wires nothing else: init calls initValues
 * and initViews, both of which have empty bodies.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

public class PerfectInformation extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfectinformation);
		init();
	}

	private void init() {
		initValues();
		initViews();

	}

	private void initViews() {
		
	}

	private void initValues() {
		
	}
	

	
	
}
