/*
 * Click listener that closes the quick guide screen by finishing the activity it was built with.
 */
package com.nordeno.control;

import android.view.View;

	class QuickeGuideCloseListener implements View.OnClickListener {

		final QuickeGuideActivity activity;
		
		QuickeGuideCloseListener(QuickeGuideActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
