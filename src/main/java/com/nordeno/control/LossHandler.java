/*
 * Main-thread handler for the loss screen's captions and images. Codes 1 and 3 switch the white
 * and blue captions between the find strings and the phone strings. Code 2 hides the top and
 * bottom images, shows the two lower corner images and plays the side entry animation.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prestigio.multikey.control.R;

class LossHandler extends Handler{

	final LossActivity activity;
	
	LossHandler(LossActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		  switch(msg.what){
	        case 1:
	        	activity.whiteText.setText(R.string.find_wirte);
				activity.blueText.setText(R.string.find_blue);
        	break;
	        case 2:
	        	activity.bottomImage.setVisibility(View.GONE);
				activity.topImage.setVisibility(View.GONE);			
				activity.leftBottomImage.setVisibility(View.VISIBLE);
				activity.rightBottomImage.setVisibility(View.VISIBLE);
				activity.playSideEnterAnimation();
				break;
	        case 3:
	        	activity.whiteText.setText(R.string.phone_wirte);
				activity.blueText.setText(R.string.phone_blue);
	        	break;
	        }
	}

}
