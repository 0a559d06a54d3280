/*
 * Stand-in for the native BASS audio library, which no package registry serves: only the members
 * this project calls. It plays no sound; it keeps the bookkeeping of effects for real. Each
 * BASS_ChannelSetFX hands out the next effect handle; BASS_FXSetParameters keeps a copy of the
 * values given and BASS_FXGetParameters copies them back. An unknown handle (0 among them) gets
 * false and changes nothing.
 */
package com.un4seen.bass;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BASS {
	public static final int BASS_FX_DX8_PARAMEQ = 1;

	public static class BASS_DX8_PARAMEQ {
		public float fCenter;
		public float fBandwidth;
		public float fGain;
	}

	/** Each effect handle handed out, with the last parameters set on it (null until then). */
	private static final Map<Integer, Object> effects = new HashMap<Integer, Object>();
	private static int lastHandle = 0;

	public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
		effects.put(++lastHandle, null);
		return lastHandle;
	}

	public static synchronized boolean BASS_FXSetParameters(int handle, Object params) {
		if (!effects.containsKey(handle))
			return false;
		try {
			Object kept = params.getClass().getDeclaredConstructor().newInstance();
			copy(params, kept);
			effects.put(handle, kept);
			return true;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public static synchronized boolean BASS_FXGetParameters(int handle, Object params) {
		Object kept = effects.get(handle);
		if (!effects.containsKey(handle) || (kept != null && kept.getClass() != params.getClass()))
			return false;
		if (kept != null)
			copy(kept, params);
		return true;
	}

	private static void copy(Object from, Object to) {
		try {
			for (Field field : from.getClass().getFields())
				field.set(to, field.get(from));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
