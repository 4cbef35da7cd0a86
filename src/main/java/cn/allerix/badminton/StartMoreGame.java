/*
 * Launches BrowseActivity from the given context as soon as the object is constructed; the object
 * keeps no state.
 */
package cn.allerix.badminton;

import android.content.Context;
import android.content.Intent;

public class StartMoreGame {

	public StartMoreGame(Context context) {
		Intent intent = new Intent(context, BrowseActivity.class);
		context.startActivity(intent);
	}

}
