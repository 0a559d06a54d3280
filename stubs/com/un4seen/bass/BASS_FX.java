/*
 * Stand-in for the BASS_FX add-on of the native BASS audio library (see BASS.java): the effect
 * types and parameter classes this project uses, as plain values that BASS keeps.
 */
package com.un4seen.bass;

public class BASS_FX {
	public static final int BASS_FX_BFX_DAMP = 0x10001;
	public static final int BASS_FX_BFX_BQF = 0x10002;
	public static final int BASS_FX_BFX_COMPRESSOR2 = 0x10003;

	public static final int BASS_BFX_CHANALL = -1;
	public static final int BASS_BFX_BQF_LOWSHELF = 1;
	public static final int BASS_BFX_BQF_HIGHSHELF = 2;

	public static class BASS_BFX_DAMP {
		public float fTarget;
		public float fQuiet;
		public float fRate;
		public float fGain;
		public float fDelay;
		public int lChannel;
	}

	public static class BASS_BFX_BQF {
		public int lFilter;
		public float fCenter;
		public float fGain;
		public float fS;
	}

	public static class BASS_BFX_COMPRESSOR2 {
		public float fGain;
		public float fThreshold;
		public float fRatio;
		public float fAttack;
		public float fRelease;
	}
}
