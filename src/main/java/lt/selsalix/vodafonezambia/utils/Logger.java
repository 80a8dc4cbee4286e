/*
 * Writes error-level Android log lines. The tag is taken from a String or from the tag object's
 * class name. Collections are logged one element per line between marker lines, and throwables
 * also print their stack trace.
 */
package lt.selsalix.vodafonezambia.utils;

import java.util.Collection;

public class Logger {


	public static void e(Object tag, Object message) {
		String tag_str;
		if (tag instanceof String) {
			tag_str = (String)tag;
		}
		else {
			// A null tag throws NullPointerException here.
			tag_str = tag.getClass().getSimpleName();
		}

		// Anonymous classes have an empty simple name, so the enclosing class names the tag
		// instead.
		if ((tag_str == null || tag_str.isEmpty()) && tag.getClass().getEnclosingClass() != null) {
			tag_str = tag.getClass().getEnclosingClass().getSimpleName();
		}

		if (message instanceof String) {
			android.util.Log.e(tag_str, (String)message);
		}
		else if (message instanceof Collection) {
			android.util.Log.e(tag_str, "---print collection---");
			Collection collection = (Collection)message;
			for (Object object : collection) {
				android.util.Log.e(tag_str, String.valueOf(object));
			}
			android.util.Log.e(tag_str, "---end print collection---");
		}
		else if (message instanceof Throwable) {
			android.util.Log.e(tag_str, String.valueOf(message));
			Throwable throwable = (Throwable)message;
			// The stack trace goes to standard error, separate from the log line above.
			throwable.printStackTrace();
		}
		else {
			android.util.Log.e(tag_str, String.valueOf(message));
		}

	}
}
