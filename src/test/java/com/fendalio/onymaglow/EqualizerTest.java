package com.fendalio.onymaglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendalio.onymaglow.player.Equalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

	/** The start: the manifest's launcher activity, created and shown as Android does. */
	@Test
	public void launcherOpensTheEqualizer() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fendalio.onymaglow");
		Equalizer eq = Robolectric.buildActivity(Equalizer.class, launch).setup().get();
		assertEquals(Equalizer.class.getName(), launch.getComponent().getClassName());

		ActionBar actionBar = eq.getSupportActionBar();
		assertTrue(actionBar.isShowing());
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertNotNull((Spinner) eq.findViewById(R.id.sPreset));
		assertEquals("Save", ((TextView) eq.findViewById(R.id.save)).getText().toString());
		for (int id : new int[] { R.id.eq1, R.id.eq2, R.id.eq3, R.id.eq4, R.id.eq5 })
			assertEquals(10, ((SeekBar) eq.findViewById(id)).getProgress());
	}
}
