/*
 * Forwards each Android key event's action and key code to native code through one reused
 * KeyInputEvent, and returns the native callback's boolean result.
 */
package pa.chidori.io;

import android.view.KeyEvent;

public class KeyInput {
	
	
	private static String TAG = "KeyInput";
	private static final boolean DEBUG = false;
	static private class KeyInputEvent{
		private int action = -1;
		private int code = -1;
	}
	private static KeyInputEvent keyEvent = null;
	
	private static final String[] KEYACTION = {"ACTION_DOWN","ACTION_UP","ACTION_MULTIPLE"};
	private static native boolean KeyEventCallback(KeyInputEvent e);
	
	
	public static boolean  onKeyEvent(KeyEvent event)
    {
		if(keyEvent == null) keyEvent = new KeyInputEvent(); 
		
		keyEvent.action = event.getAction();
		keyEvent.code = event.getKeyCode();
		boolean res = KeyEventCallback(keyEvent);
		
		
		// Both fields go back to -1 after the callback, so the shared object holds no stale key
		// between events.
		keyEvent.code = -1;
		keyEvent.action  =-1;
		return res;
	}
	
}
