/*
 * Holds a public map from throwable classes to integer message resource IDs; it starts empty and
 * callers fill it.
 */
package de.greenrobot.event.util;

import java.util.HashMap;
import java.util.Map;

/** Maps exception classes to resource IDs. */
public class ExceptionToResourceMapping {

	public final Map<Class<? extends Throwable>, Integer> throwableToMsgIdMap;
	
	public ExceptionToResourceMapping() {
		throwableToMsgIdMap = new HashMap<Class<? extends Throwable>, Integer>();
	}

}
