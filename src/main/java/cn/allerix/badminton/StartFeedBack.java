/*
 * Constructing an instance immediately starts UploadMessageActivity from the given context; the
 * object keeps no state.
 */
package cn.allerix.badminton;

import android.content.Context;
import android.content.Intent;

public class StartFeedBack {
    public StartFeedBack(Context mContext){
		
    	Intent intent=new Intent(mContext,UploadMessageActivity.class);
		mContext.startActivity(intent);		
    }
}
