/*
 * Drives the Equalizer activity under Robolectric and checks its effects, saved presets and
 * navigation by reading back what the BASS classes recorded. Most tests build the activity and
 * call setUpEffects on a fixed channel through withEffects. They then fetch effect parameters by
 * handle, using offsets from firstFx to pick each effect. The helpers move bars, save through the
 * naming dialog and pick spinner entries, and idle() drains the main looper after each step so
 * posted callbacks finish before the asserts run.
 */
package com.fendalio.onymaglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendalio.onymaglow.main.DataBaseHelper;
import com.fendalio.onymaglow.player.Equalizer;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	/**
	 * BASS_ChannelSetFX ignores its channel argument, so any int serves here.
	 */
	private static final int CHAN = 42;
	/**
	 * Ordered so that index i is both the bar and the parametric band at firstFx + i, which the
	 * gain checks rely on.
	 */
	private static final int[] BARS = { R.id.eq1, R.id.eq2, R.id.eq3, R.id.eq4, R.id.eq5 };
	/**
	 * Bar positions, not gains: choosing the JAZZ preset later expects each band's gain to be its
	 * position minus 10.
	 */
	private static final int[] ROCK = { 15, 12, 10, 13, 16 };
	private static final int[] JAZZ = { 8, 9, 11, 12, 7 };

	/** Handle of the first effect setUpEffects puts on the channel: the stand-in counts them up. */
	private int firstFx;

	/** The start: the manifest's launcher activity, created and shown as Android does. */
	@Test
	public void launcherOpensTheEqualizer() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fendalio.onymaglow");
		Equalizer eq = Robolectric.buildActivity(Equalizer.class, launch).setup().get();
		// Asserted after setup because the intent's component is only known once the package
		// manager has resolved the launcher entry.
		assertEquals(Equalizer.class.getName(), launch.getComponent().getClassName());

		ActionBar actionBar = eq.getSupportActionBar();
		assertTrue(actionBar.isShowing());
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertNotNull((Spinner) eq.findViewById(R.id.sPreset));
		assertEquals("Save", ((TextView) eq.findViewById(R.id.save)).getText().toString());
		for (int id : BARS)
			assertEquals(10, bar(eq, id).getProgress());
	}

	@Test
	public void setUpEffectsPutsNineEffectsOnTheChannel() {
		Equalizer eq = withEffects();
		// The next free handle lands exactly nine past the first one, so setUpEffects took nine.
		// For example, if the probe got 5, firstFx is 6, the effects use 6 to 14, and this call
		// returns 15.
		assertEquals(firstFx + 9, BASS.BASS_ChannelSetFX(CHAN, BASS.BASS_FX_DX8_PARAMEQ, 0));
		float[] centres = { 60, 250, 1000, 3000, 8000 };
		for (int band = 0; band < 5; band++) {
			BASS.BASS_DX8_PARAMEQ p = band(band);
			assertEquals(centres[band], p.fCenter, 0);
			assertEquals(0, p.fGain, 0);
		}
		// The middle band is the one whose bandwidth the test pins down, at 10.
		assertEquals(10, band(2).fBandwidth, 0);
		BASS_FX.BASS_BFX_BQF low = new BASS_FX.BASS_BFX_BQF();
		// Offsets 7 and 8 hold the low shelf and the compressor; offsets 5 and 6 are not
		// inspected.
		assertTrue(BASS.BASS_FXGetParameters(firstFx + 7, low));
		assertEquals(BASS_FX.BASS_BFX_BQF_LOWSHELF, low.lFilter);
		assertEquals(32, low.fCenter, 0);
		BASS_FX.BASS_BFX_COMPRESSOR2 comp = new BASS_FX.BASS_BFX_COMPRESSOR2();
		assertTrue(BASS.BASS_FXGetParameters(firstFx + 8, comp));
		assertEquals(4, comp.fRatio, 0);
	}

	@Test
	public void movingABarSetsItsBandGain() {
		Equalizer eq = withEffects();
		bar(eq, R.id.eq3).setProgress(15);
		// Position 15 on the middle bar gives a gain of +5, so gain is the position minus 10, and
		// the other four bands must stay untouched.
		assertEquals(5, band(2).fGain, 0);
		for (int other : new int[] { 0, 1, 3, 4 })
			assertEquals(0, band(other).fGain, 0);
		bar(eq, R.id.eq1).setProgress(0);
		assertEquals(-10, band(0).fGain, 0);
	}

	@Test
	public void saveStoresTheBarsUnderTheGivenName() {
		Equalizer eq = withEffects();
		save(eq, "Rock", ROCK);
		save(eq, "Jazz", JAZZ);
		assertTrue(ShadowToast.showedToast("Save: Jazz"));

		Spinner spinner = (Spinner) eq.findViewById(R.id.sPreset);
		// Two rows, because each Robolectric test starts with fresh application storage.
		assertEquals(2, spinner.getCount());
		// Position 1 is the second preset saved.
		Cursor jazz = (Cursor) spinner.getItemAtPosition(1);
		assertEquals("Jazz", jazz.getString(jazz.getColumnIndex(DataBaseHelper.KEY_NAME)));
		String[] columns = { DataBaseHelper.KEY_BASS, DataBaseHelper.KEY_LOWMID,
				DataBaseHelper.KEY_MID, DataBaseHelper.KEY_UPPERMID, DataBaseHelper.KEY_PAS };
		for (int i = 0; i < 5; i++)
			assertEquals(JAZZ[i], jazz.getInt(jazz.getColumnIndex(columns[i])));
	}

	@Test
	public void choosingAPresetSetsBarsAndGains() {
		Equalizer eq = withEffects();
		save(eq, "Rock", ROCK);
		save(eq, "Jazz", JAZZ);
		choose(eq, 1);
		for (int i = 0; i < 5; i++) {
			assertEquals(JAZZ[i], bar(eq, BARS[i]).getProgress());
			assertEquals(JAZZ[i] - 10, band(i).fGain, 0);
		}
		assertEquals("You selected:  Preset: Jazz", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteFromTheSpinnersMenuRemovesTheChosenPreset() {
		Equalizer eq = withEffects();
		save(eq, "Rock", ROCK);
		save(eq, "Jazz", JAZZ);
		Spinner spinner = choose(eq, 1);

		// A long press opens the spinner's context menu, which the test reaches as the latest
		// alert dialog.
		assertTrue(spinner.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delet preset",
				((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		shadowOf(menu).clickOnItem(0);
		// Runs the posted menu handling so the delete and the spinner refresh finish before the
		// count is read.
		idle();

		assertEquals(1, spinner.getCount());
		Cursor left = (Cursor) spinner.getItemAtPosition(0);
		assertEquals("Rock", left.getString(left.getColumnIndex(DataBaseHelper.KEY_NAME)));
	}

	@Test
	public void upArrowClosesTheScreenAndItsDatabase() {
		ActivityController<Equalizer> screen = Robolectric.buildActivity(Equalizer.class).setup();
		Equalizer eq = screen.get();
		Spinner spinner = (Spinner) eq.findViewById(R.id.sPreset);
		// The database is taken from the adapter's cursor so it can be checked after the activity
		// is destroyed.
		SQLiteDatabase db = ((SQLiteCursor) ((CursorAdapter) spinner.getAdapter()).getCursor())
				.getDatabase();
		ArrayList<View> up = new ArrayList<View>();
		// The Up arrow has no id of its own, so it is found by its content description.
		eq.getWindow().getDecorView().findViewsWithText(up, "Navigate up",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertFalse(eq.isFinishing());
		up.get(0).performClick();
		assertTrue(eq.isFinishing());
		// finish() only marks the activity as finishing; destroy() is what runs onDestroy, where
		// the database is expected to close.
		screen.destroy();
		assertFalse(db.isOpen());
	}

	private Equalizer withEffects() {
		Equalizer eq = Robolectric.buildActivity(Equalizer.class).setup().get();
		// This probe uses one handle itself, so setUpEffects' first effect is the next one.
		firstFx = BASS.BASS_ChannelSetFX(CHAN, BASS.BASS_FX_DX8_PARAMEQ, 0) + 1;
		eq.setUpEffects(CHAN);
		return eq;
	}

	private BASS.BASS_DX8_PARAMEQ band(int band) {
		BASS.BASS_DX8_PARAMEQ p = new BASS.BASS_DX8_PARAMEQ();
		// Fails if the handle is unknown or holds another parameter type, which catches a wrong
		// offset.
		assertTrue(BASS.BASS_FXGetParameters(firstFx + band, p));
		return p;
	}

	private static SeekBar bar(Equalizer eq, int id) {
		return (SeekBar) eq.findViewById(id);
	}

	/** Sets the bars, taps Save, types the name and presses the dialog's Save. */
	private static void save(Equalizer eq, String name, int[] values) {
		for (int i = 0; i < 5; i++)
			bar(eq, BARS[i]).setProgress(values[i]);
		eq.findViewById(R.id.save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Spinner choose(Equalizer eq, int position) {
		Spinner spinner = (Spinner) eq.findViewById(R.id.sPreset);
		spinner.setSelection(position);
		// Selection callbacks are posted, so the bars and gains only change once the looper runs.
		idle();
		return spinner;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
