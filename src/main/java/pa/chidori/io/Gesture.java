/*
 * Tracks active touch pointers from Android MotionEvents and forwards each one to native code
 * through TouchesCallback. onTouchEvent first sets the phase of the pointer the action concerns (0
 * begin, 1 end, 3 cancel, 2 move) in a shared static table keyed by pointer id. It then loops over
 * every pointer in the event whose phase is 0 or more, shifts pos into posOld, stores the new
 * coordinates and calls the callback. After reporting, a begun or moving pointer becomes phase 2
 * and an ended one becomes -1, so it stops being reported, and a final ACTION_UP empties the
 * table.
 */
package pa.chidori.io;

import android.view.MotionEvent;

import java.util.Hashtable;

public class Gesture {
	private static String TAG = "Gesture";
	private static final boolean DEBUG = false;
	

	private static class TouchPoint
    {
        public float x;
        public float y;
		
		public TouchPoint(){}
		public TouchPoint( float _x, float _y){
			x = _x;
			y = _y;
		}
    };

	private static class TouchEvent
	{
		public TouchPoint pos = new TouchPoint(0, 0);
		public TouchPoint posOld = new TouchPoint(0, 0);
		/**
		 * -1 means not reported; touchEnd, touchCancel and touchMove only change pointers already
		 * in the table, so a move for an unknown id is ignored.
		 */
		public int phase = -1;
		
		public TouchEvent(){}
	};
	private static Hashtable<Integer, TouchEvent > touchEvents = new Hashtable<Integer, TouchEvent >();
	public static native void setScale(float scaleX,float scaleY);
	private static native void TouchesCallback(TouchEvent event);
	
	private static void touchBegin(MotionEvent event,int pointId)
	{
		int point_index = event.findPointerIndex(pointId);
		if ( point_index != -1 )
		{
			TouchEvent touch = new TouchEvent();
			touch.pos.x = event.getX(point_index);
			touch.pos.y = event.getY(point_index);
			touch.phase = 0;
			touchEvents.put(pointId, touch);
		}
	}
	private static void touchEnd(MotionEvent event,int pointId)
	{
		TouchEvent touch = touchEvents.get(pointId);
		if ( touch != null )
		{
			touch.phase = 1;
			touchEvents.put(pointId, touch);
		}
	}
	private static void touchCancel(MotionEvent event,int pointId)
	{
		TouchEvent touch = touchEvents.get(pointId);
		if ( touch != null )
		{
			touch.phase = 3;
			touchEvents.put(pointId, touch);
		}
	}
	private static void touchMove(MotionEvent event)
	{
		int pointCount = event.getPointerCount();
		for( int i = 0; i < pointCount; i++ )
		{
			int nId = event.getPointerId(i);
			TouchEvent touch = touchEvents.get(nId);
			if ( touch != null )
			{
				touch.phase = 2;
				touchEvents.put(nId, touch);
			}
		}
	}
	public static void onTouchEvent(MotionEvent event)
    {
		int nRawAction = event.getAction();
		int nAction = nRawAction & MotionEvent.ACTION_MASK;
		// Index of the pointer that went down or up, taken from the high bits of the action; it is
		// only used for the secondary-pointer cases.
		int nIndex = (nRawAction & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int ActionPointerId = event.getPointerId(0);
		switch(nAction)
		{
		// Falls through, so a secondary pointer uses its own id while a plain DOWN or UP uses the
		// id at index 0.
		case MotionEvent.ACTION_POINTER_1_DOWN:
			ActionPointerId = event.getPointerId(nIndex);
		case MotionEvent.ACTION_DOWN:
			touchBegin(event,ActionPointerId);
			break;
		case MotionEvent.ACTION_POINTER_1_UP:
			ActionPointerId = event.getPointerId(nIndex);
		case MotionEvent.ACTION_UP:
			touchEnd(event,ActionPointerId);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchCancel(event,ActionPointerId);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(event);
			break;
		default:break;
		}
		
		int pointCount = event.getPointerCount();
		for( int i = 0; i < pointCount; i++ )
		{
			int nId = event.getPointerId(i);
			TouchEvent touch = touchEvents.get(nId);
			// A cancelled pointer (phase 3) is reported here, and the switch below leaves its
			// phase unchanged.
			if ( touch != null && touch.phase > -1)
			{
				touch.posOld.x = touch.pos.x;
				touch.posOld.y = touch.pos.y;
				touch.pos.x = event.getX(i);
				touch.pos.y = event.getY(i);
				TouchesCallback(touch);
				switch(touch.phase)
				{
				case 0:
				case 2:
					touch.phase = 2;
					break;
				case 1:
					touch.phase = -1;
					break;
				default:break;
				}
				touchEvents.put(nId, touch);
			}
		}
		// Only the last pointer's UP clears the table; a secondary pointer going up is instead
		// parked at -1 above.
		if ( nAction == MotionEvent.ACTION_UP ){
			touchEvents.clear();
		}
	}
}
