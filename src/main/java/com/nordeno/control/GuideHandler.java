/*
 * Toggles which of the guide's two enter buttons is visible. Message 1 always shows the second
 * button. Message 2 shows the second button when recordCount is at least 1, otherwise the first.
 * Other codes do nothing.
 */
package com.nordeno.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuideHandler extends Handler{

	final GuideActivity activity;
	
	GuideHandler(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {  
     // 更新view  
     switch (msg.what)
     {
     case 1:	
    	 activity.firstEnterButton.setVisibility(View.GONE);
    	 activity.twoEnterButton.setVisibility(View.VISIBLE);
    	 break;
     case 2:
     if(activity.recordCount>=1)
     {
    	 activity.firstEnterButton.setVisibility(View.GONE);
    	 activity.twoEnterButton.setVisibility(View.VISIBLE);
     }else
     {
    	 activity.firstEnterButton.setVisibility(View.VISIBLE);
    	 activity.twoEnterButton.setVisibility(View.GONE);
     }
     break;
     }
   }      
	
}
