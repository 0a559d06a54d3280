/*
 * Lets the user shape playback sound with five equalizer sliders and keep named slider settings as
 * presets in the SQLite store. setUpEffects attaches five parametric EQ effects, plus damping, two
 * shelf filters and a compressor, to a BASS channel, and keeps the five EQ handles in the static
 * fxBands array, which every instance shares. Moving a slider or picking a preset from the spinner
 * turns the slider's value into a gain and writes it to the matching handle. Presets are saved
 * from a name dialog, listed through a cursor adapter and deleted from the spinner's context menu,
 * and each change reloads the spinner.
 */
package com.fendalio.onymaglow.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fendalio.onymaglow.R;
import com.fendalio.onymaglow.main.DataBaseHelper;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

public class Equalizer extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {

	private Activity activity;
	private AQuery aq;
	private Dialog dialog;
	private TextView savePreset;
	private SimpleCursorAdapter preset;
	private Spinner spinner;
	private DataBaseHelper dbh;
	/**
	 * Id of the context menu item that deletes the shown preset; onContextItemSelected matches on
	 * it.
	 */
	private static final int DELETE_ID = Menu.FIRST + 1;
	private Cursor mPresetCursor;

	/**
	 * Effect handles for the five EQ bands, index 0 (60 Hz) to 4 (8000 Hz), filled by
	 * setUpEffects; until then each slot holds 0. Being static, the handles outlive one activity
	 * instance and are seen by all of them.
	 */
	private static int fxBands[] = new int[5];
	private OnymaServicePlayer mBoundService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER,
				WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.equalizer);

		activity = this;

		aq = new AQuery(activity);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ab_bgr));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		//Get data choice
		spinner = (Spinner) findViewById(R.id.sPreset);
		spinner.setOnItemSelectedListener(this);
		
		// Change preset name
		savePreset = (TextView) findViewById(R.id.save);

		//Open db
		dbh = new DataBaseHelper(this);
		// The connection must be open before loadSpinnerData, because fetchAllPreset and
		// deletePreset use the database that open() stores in the helper.
		dbh.open();
		registerForContextMenu(spinner);

		loadSpinnerData();

		// Save reads all five sliders at the moment it is pressed, so the preset stores what is
		// shown then; loadSpinnerData then rebuilds the adapter so the new row appears in the
		// spinner.
		savePreset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Equalizer.this);
				final EditText input = new EditText(Equalizer.this);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					// Here dialog is the callback's DialogInterface, which shadows the field of
					// the same name.
					public void onClick(DialogInterface dialog, int which) {

						String name = input.getText().toString();

						int bass = ((SeekBar) findViewById(R.id.eq1))
								.getProgress();
						int lowmid = ((SeekBar) findViewById(R.id.eq2))
								.getProgress();
						int mid = ((SeekBar) findViewById(R.id.eq3))
								.getProgress();
						int upmid = ((SeekBar) findViewById(R.id.eq4))
								.getProgress();
						int pas = ((SeekBar) findViewById(R.id.eq5))
								.getProgress();

						Toast.makeText(Equalizer.this, "Save: " + name,
								1000).show();
						dbh.addPreset(name, bass, lowmid, mid, upmid, pas);
						loadSpinnerData();
						dialog.dismiss();

					}
				};

				dialog = builder.setTitle("Preset name")
						.setPositiveButton("Save", listener).setView(input)
						.show();
			}

		});

		OnSeekBarChangeListener osbcl = new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Runs for user drags and for setProgress calls from UpdateBand alike, since fromUser
			// is not checked.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				UpdateSeekBar(seekBar);
			}
		};

		// Pushes each slider's starting progress into its band before the listeners are attached,
		// so the sound matches the sliders when the screen opens.
		UpdateSeekBar((SeekBar) findViewById(R.id.eq1));
		UpdateSeekBar((SeekBar) findViewById(R.id.eq2));
		UpdateSeekBar((SeekBar) findViewById(R.id.eq3));
		UpdateSeekBar((SeekBar) findViewById(R.id.eq4));
		UpdateSeekBar((SeekBar) findViewById(R.id.eq5));

		((SeekBar) findViewById(R.id.eq1)).setOnSeekBarChangeListener(osbcl);
		((SeekBar) findViewById(R.id.eq2)).setOnSeekBarChangeListener(osbcl);
		((SeekBar) findViewById(R.id.eq3)).setOnSeekBarChangeListener(osbcl);
		((SeekBar) findViewById(R.id.eq4)).setOnSeekBarChangeListener(osbcl);
		((SeekBar) findViewById(R.id.eq5)).setOnSeekBarChangeListener(osbcl);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbh.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, "Delet preset");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case DELETE_ID:
            // A spinner gives no menu info: delete the preset it shows, by the _id the cursor
            // adapter supplies.
            dbh.deletePreset(spinner.getSelectedItemId());
            loadSpinnerData();
            return true;
        }
        return super.onContextItemSelected(item);
    }
	
	
	/**
	 * Builds a fresh cursor and adapter on each call; startManagingCursor ties the cursor to the
	 * activity's lifecycle. SimpleCursorAdapter needs an _id column, which fetchAllPreset supplies
	 * as KEY_ROWID, so an item id is the preset's row id.
	 */
	private void loadSpinnerData() {
		// get the cursor
		   mPresetCursor = dbh.fetchAllPreset();
		   startManagingCursor(mPresetCursor);

			// map all presets to dropdown
			String[] from = { DataBaseHelper.KEY_NAME};
			int[] to = { android.R.id.text1, };
			
			preset = new SimpleCursorAdapter(this,
					android.R.layout.simple_spinner_item, mPresetCursor, from, to);
			preset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(preset);

	}

	public void onItemSelected(final AdapterView<?> parent, View view,
			final int position, final long id) {
		// Reads from mPresetCursor, the same cursor the adapter shows, so the spinner position
		// matches the cursor row.
		Cursor cursor = mPresetCursor;
		cursor.moveToPosition(position);
		int namePosition = cursor.getColumnIndex(DataBaseHelper.KEY_NAME);
		int bassPosition = cursor.getColumnIndex(DataBaseHelper.KEY_BASS);
		int lowmidPosition = cursor.getColumnIndex(DataBaseHelper.KEY_LOWMID);
		int midPosition = cursor.getColumnIndex(DataBaseHelper.KEY_MID);
		int upmidPosition = cursor.getColumnIndex(DataBaseHelper.KEY_UPPERMID);
		int pasPosition = cursor.getColumnIndex(DataBaseHelper.KEY_PAS);

		int bass = cursor.getInt(bassPosition);
		int lowmid = cursor.getInt(lowmidPosition);
		int mid = cursor.getInt(midPosition);
		int upmid = cursor.getInt(upmidPosition);
		int pas = cursor.getInt(pasPosition);

		// UpdateBand sets both the effect gain and the slider; when the slider value changes, the
		// listener passes it to UpdateSeekBar, which writes the same gain again.
		UpdateBand(bass, 0, R.id.eq1);
		UpdateBand(lowmid, 1, R.id.eq2);
		UpdateBand(mid, 2, R.id.eq3);
		UpdateBand(upmid, 3, R.id.eq4);
		UpdateBand(pas, 4, R.id.eq5);

		String preset = cursor.getString(namePosition);
		Toast.makeText(this, "You selected: " + " Preset: " + preset, Toast.LENGTH_LONG)
				.show();
	}
	
	public void pause(){
		dbh.close();
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( position != 0){
			openContextMenu(spinner);
		}
	
		return true;
	}

 
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The slider's tag must be a decimal band index string, or parseInt throws. Gain is progress
	 * minus 10: progress 10 gives 0, 3 gives -7 and 15 gives +5. Tags of 5 and up are ignored.
	 */
	public void UpdateSeekBar(SeekBar seekBar) {
		int value = seekBar.getProgress();
		int band = Integer.parseInt((String) seekBar.getTag());
		if (band < 5) {
			BASS.BASS_DX8_PARAMEQ p = new BASS.BASS_DX8_PARAMEQ();
			// Fetches the current parameters first so only fGain changes and the centre and
			// bandwidth set in setUpEffects are kept.
			BASS.BASS_FXGetParameters(fxBands[band], p);
			p.fGain = value - 10;
			BASS.BASS_FXSetParameters(fxBands[band], p);
		}
	}

	/**
	 * Applies the same gain rule as UpdateSeekBar, but takes the band index and slider id directly
	 * instead of reading a tag.
	 */
	public void UpdateBand(int value, int band, int idBand) {
		BASS.BASS_DX8_PARAMEQ p = new BASS.BASS_DX8_PARAMEQ();
		BASS.BASS_FXGetParameters(fxBands[band], p);
		p.fGain = value - 10;

		SeekBar seekBar = (SeekBar) findViewById(idBand);

		seekBar.setProgress(value);

		BASS.BASS_FXSetParameters(fxBands[band], p);

	}

	/**
	 * Must run on a channel before the sliders have any effect, because it is the only place
	 * fxBands is filled. Calling it again adds another set of effects to the channel and replaces
	 * the stored handles.
	 */
	public void setUpEffects(final int chan) {
		fxBands[0] = BASS.BASS_ChannelSetFX(chan, BASS.BASS_FX_DX8_PARAMEQ, 0);
		fxBands[1] = BASS.BASS_ChannelSetFX(chan, BASS.BASS_FX_DX8_PARAMEQ, 0);
		fxBands[2] = BASS.BASS_ChannelSetFX(chan, BASS.BASS_FX_DX8_PARAMEQ, 0);
		fxBands[3] = BASS.BASS_ChannelSetFX(chan, BASS.BASS_FX_DX8_PARAMEQ, 0);
		fxBands[4] = BASS.BASS_ChannelSetFX(chan, BASS.BASS_FX_DX8_PARAMEQ, 0);

		// One parameter object is reused for every band: fGain stays 0 for all five, and the 1000
		// Hz band keeps the bandwidth of 10 set before it.
		BASS.BASS_DX8_PARAMEQ p = new BASS.BASS_DX8_PARAMEQ();
		p.fGain = 0;
		p.fBandwidth = 10;
		p.fCenter = 60;
		BASS.BASS_FXSetParameters(fxBands[0], p);
		p.fBandwidth = 10;
		p.fCenter = 250;
		BASS.BASS_FXSetParameters(fxBands[1], p);
		p.fCenter = 1000;
		BASS.BASS_FXSetParameters(fxBands[2], p);
		p.fBandwidth = 2;
		p.fCenter = 3000;
		BASS.BASS_FXSetParameters(fxBands[3], p);
		p.fBandwidth = 15;
		p.fCenter = 8000;
		BASS.BASS_FXSetParameters(fxBands[4], p);

		// The damping, shelf and compressor handles stay local, so the sliders cannot reach them;
		// whether each setup call succeeded is only logged.
		int DA = BASS.BASS_ChannelSetFX(chan, BASS_FX.BASS_FX_BFX_DAMP, 0);
		BASS_FX.BASS_BFX_DAMP damp = new BASS_FX.BASS_BFX_DAMP();
		damp.fTarget = 0.98f;
		damp.fQuiet = 0.05f;
		damp.fRate = 0.02f;
		damp.fGain = 2;
		damp.fDelay = 0.2f;
		damp.lChannel = BASS_FX.BASS_BFX_CHANALL;
		boolean _damp = BASS.BASS_FXSetParameters(DA, damp);
		Log.d("LOG", "Dynamic Amplification " + _damp);

		int shelf = BASS.BASS_ChannelSetFX(chan,
				BASS_FX.BASS_FX_BFX_BQF, 0);
		BASS_FX.BASS_BFX_BQF shelfParams = new BASS_FX.BASS_BFX_BQF();
		// high shelf at 16kHz
		shelfParams.lFilter = BASS_FX.BASS_BFX_BQF_HIGHSHELF;
		shelfParams.fCenter = 16000;
		shelfParams.fGain = 2;
		shelfParams.fS = 0.65f;
		boolean HIGH = BASS.BASS_FXSetParameters(shelf, shelfParams);
		Log.d("LOG", "HIGH SHELF " + HIGH);

		// shelf is reused here for the low shelf. The high-shelf handle is no longer held, so
		// its settings cannot be changed again from this method.
		shelf = BASS.BASS_ChannelSetFX(chan, BASS_FX.BASS_FX_BFX_BQF,
				0);
		shelfParams = new BASS_FX.BASS_BFX_BQF();
		// low shelf at 32Hz
		shelfParams.lFilter = BASS_FX.BASS_BFX_BQF_LOWSHELF;
		shelfParams.fCenter = 32;
		shelfParams.fGain = 2;
		shelfParams.fS = 0.25f;
		boolean LOW = BASS.BASS_FXSetParameters(shelf, shelfParams);
		Log.d("LOG", "LOW SHELF " + LOW);

		int COMPRESSOR = BASS.BASS_ChannelSetFX(chan,
				BASS_FX.BASS_FX_BFX_COMPRESSOR2, 0);
		BASS_FX.BASS_BFX_COMPRESSOR2 COMP = new BASS_FX.BASS_BFX_COMPRESSOR2();
		COMP.fGain = 2;
		COMP.fAttack = 2.2f;
		COMP.fRelease = 800;
		COMP.fThreshold = -16;
		COMP.fRatio = 4;
		boolean _compressor = BASS.BASS_FXSetParameters(COMPRESSOR, COMP);
		Log.d("LOG", "Compressor " + _compressor);

	}
}
