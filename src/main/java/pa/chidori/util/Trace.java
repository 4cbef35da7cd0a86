/*
 * Wraps android.util.Log behind one global switch. Each method logs only while enable_ is true,
 * using the tag "pa" for the single-argument overloads and the caller's tag otherwise. setEnable
 * turns logging on or off for every caller at once.
 */
package pa.chidori.util;

import android.util.Log;

public final class Trace {

	 /**
	  * Defaults to true, so logging stays on until setEnable(false) is called.
	  */
	 static private boolean enable_ = true;
	 
	 public static void setEnable(boolean enable){
		 enable_ = enable;
	 }
     public static void d(String msg) {
		  if ( enable_ == true ) Log.d("pa", msg);
     }
     public static void d(String tag,String msg) {
  		  if ( enable_ == true ) Log.d(tag, msg);
     }
     public static void e(String msg) {
    	  if ( enable_ == true ) Log.e("pa", msg);
     }
     public static void e(String tag,String msg) {
   	  if ( enable_ == true ) Log.e(tag, msg);
     }
     public static void i(String msg) {
   	  if ( enable_ == true ) Log.i("pa", msg);
     }
     public static void i(String tag,String msg) {
   	  if ( enable_ == true ) Log.i(tag, msg);
     }
     public static void w(String msg) {
   	  if ( enable_ == true ) Log.w("pa", msg);
     }
     public static void w(String tag,String msg) {
   	  if ( enable_ == true ) Log.w(tag, msg);
     }
     public static void v(String msg) {
   	  if ( enable_ == true ) Log.v("pa", msg);
     }
     public static void v(String tag,String msg) {
   	  if ( enable_ == true ) Log.v(tag, msg);
     }
}
