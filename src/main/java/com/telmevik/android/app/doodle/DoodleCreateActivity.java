/*
 * Runs a drawing screen built around a doodle pad. Toolbar clicks are routed by view id to
 * handlers that change the pad's pen color, background, stroke size, text input and undo/redo
 * history, and the buttons' enabled states are kept in step with the pad. The pad's touch-down
 * callback enables clearing and undo and locks pen color and size until the next clear. Saving
 * copies the strokes and text settings into a DChar, writes it through DataUtil and adds it to the
 * application's list when that list's type filter allows it. The Menu key shows or hides the
 * toolbar.
 */
package com.telmevik.android.app.doodle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baobao.luz.R;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.ColorPickerDialog;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import java.util.List;

/**
 * The activity serves as the click listener for every toolbar button and as the pad's touch
 * callback, so all button state changes pass through this one object.
 */
public class DoodleCreateActivity extends BaseActivity implements
		View.OnClickListener, IDoodlePadCallback {

	private static final int SKETCHPAD_PEN_COLOR = 1;
	private static final int SKETCHPAD_BK_COLOR = 2;
	private DoodlePadView m_doodlePad = null;
	private Button m_inputBtn = null;
	private Button m_inputColorBtn = null;
	private Button m_penBtn = null;
	private Button m_eraserBtn = null;
	private Button m_clearBtn = null;
	private Button m_undoBtn = null;
	private Button m_redoBtn = null;
	private Button m_saveBtn = null;
	private Button m_pencolorBtn = null;
	private Button m_bkcolorBtn = null;
	private Button m_pensizeBtn = null;
	private Button m_chooseBtn = null;
	private int m_colorSelectorType = SKETCHPAD_PEN_COLOR;
	private long time;
	private View createDoodleToolbar;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_doodle_pad);

		m_doodlePad = (DoodlePadView) findViewById(R.id.doodlepad);
		m_inputBtn = (Button) findViewById(R.id.input);
		m_inputColorBtn = (Button) findViewById(R.id.inputColor);
		m_penBtn = (Button) findViewById(R.id.pen);
		m_eraserBtn = (Button) findViewById(R.id.eraser);
		m_clearBtn = (Button) findViewById(R.id.clear);
		m_undoBtn = (Button) findViewById(R.id.undo);
		m_redoBtn = (Button) findViewById(R.id.redo);
		m_saveBtn = (Button) findViewById(R.id.save);
		m_pencolorBtn = (Button) findViewById(R.id.penColor);
		m_bkcolorBtn = (Button) findViewById(R.id.bkColor);
		m_pensizeBtn = (Button) findViewById(R.id.penSize);
		m_chooseBtn = (Button) findViewById(R.id.choose);

		m_inputBtn.setOnClickListener(this); 
		m_inputColorBtn.setOnClickListener(this); 
		m_penBtn.setOnClickListener(this);    
                  
        m_eraserBtn.setOnClickListener(this);     
        m_clearBtn.setOnClickListener(this);     
        m_undoBtn.setOnClickListener(this);     
        m_redoBtn.setOnClickListener(this);         
        m_saveBtn.setOnClickListener(this);     
        m_pencolorBtn.setOnClickListener(this);     
        m_bkcolorBtn.setOnClickListener(this);    
        m_pensizeBtn.setOnClickListener(this);              
        m_chooseBtn.setOnClickListener(this);         
        m_doodlePad.setCallback(this); 
        
        // Nothing is drawn yet, so clear, undo and redo start disabled; a disabled pen button
        // marks the pen as the active tool, the same convention onPenClick and onEraseClick use.
        m_penBtn.setEnabled(false); 
        m_clearBtn.setEnabled(false); 
        m_redoBtn.setEnabled(false); 
        m_undoBtn.setEnabled(false);
        
        m_penBtn.setVisibility(View.GONE);
        m_chooseBtn.setVisibility(View.GONE);
        m_eraserBtn.setVisibility(View.GONE);
        
        m_doodlePad.setStrokeColor(Color.BLACK);
		createDoodleToolbar = findViewById(R.id.createDoodleToolbar);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Menu flips the toolbar between GONE and VISIBLE and returns true so the key is consumed;
		// every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			createDoodleToolbar
					.setVisibility(createDoodleToolbar.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input:
			onInputClick(v);
			break;
		case R.id.inputColor:
			// This picker only stores the chosen color in inputCharColor, so it affects the next
			// text placed through onInputClick, not text already on the pad.
			ColorPickerDialog cpd = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					inputCharColor = color;
				}
			}, Color.BLACK);
			cpd.show();
			break;
		case R.id.pen:
			onPenClick(v);
			break;
		case R.id.eraser:
			onEraseClick(v);
			break;
		case R.id.clear:
			onClearClick(v);
			break;
		case R.id.undo:
			onUndoClick(v);
			break;
		case R.id.redo:
			onRedoClick(v);
			break;
		case R.id.save:
			onSaveClick(v);
			break;
		case R.id.penColor:
			// Reuses the cpd variable declared in the inputColor case, since all cases share one
			// switch scope.
			cpd = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					m_doodlePad.setStrokeColor(color);
				}
			}, Color.BLACK);
			cpd.show();
			break;
		case R.id.bkColor:
			cpd = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					m_doodlePad.setBkColor(color);
				}
			}, Color.WHITE);
			cpd.show();
			break;
		case R.id.penSize:
			onPenSizeClick(v);
			break;
		case R.id.choose:
			onChoosePictureClick(v);
			break;
		}
	}

	/**
	 * Color for text placed by onInputClick; it starts as black and changes only through the
	 * inputColor picker.
	 */
	private int inputCharColor = Color.BLACK;
	protected void onInputClick(View v) {
		final EditText charText = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(R.string.dooletool_input)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(charText)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Empty input is ignored; otherwise the text goes onto the pad and
								// clear is enabled because the pad now has content.
								if (!TextUtils.isEmpty(charText.getText())) {
									m_doodlePad.setInputFont(
											charText.getText().toString(), inputCharColor);
									m_clearBtn.setEnabled(true);
								}
							}
						}).setNegativeButton("Cancel", null).show();
	}

	protected void onPenClick(View v) {
		m_doodlePad.setStrokeType(DoodlePadView.STROKE_TYPE_PEN);
		// Only one of the pen and eraser buttons is enabled at a time, and the disabled one is the
		// tool in use.
		m_penBtn.setEnabled(false);
		m_eraserBtn.setEnabled(true);
	}

	protected void onEraseClick(View v) {
		m_doodlePad.setStrokeType(DoodlePadView.STROKE_TYPE_ERASER);
		m_penBtn.setEnabled(true);
		m_eraserBtn.setEnabled(false);
	}

	protected void onClearClick(View v) {
		// Besides emptying the pad, this re-enables pen color and size, which onTouchDown locks
		// once drawing starts.
		m_doodlePad.clearAllStrokes();
		m_clearBtn.setEnabled(false);
		m_redoBtn.setEnabled(false);
		m_undoBtn.setEnabled(false);
		m_pencolorBtn.setEnabled(true);
		m_pensizeBtn.setEnabled(true);
	}

	protected void onUndoClick(View v) {
		m_doodlePad.undo();
		// Both buttons are read back from the pad after the step, so undoing the last stroke
		// disables undo and enables redo.
		m_undoBtn.setEnabled(m_doodlePad.canUndo());
		m_redoBtn.setEnabled(m_doodlePad.canRedo());
	}

	protected void onRedoClick(View v) {
		m_doodlePad.redo();
		m_undoBtn.setEnabled(m_doodlePad.canUndo());
		m_redoBtn.setEnabled(m_doodlePad.canRedo());
	}
	/**
	 * A 1-based index of the type picked in the save dialog: choice 0 ("Letters") gives 1 and
	 * choice 2 ("Zh") gives 3. It is static, so every instance of the activity shares it.
	 */
	private static int select_DoodleType = 1; //default is letter type
	
	protected void onSaveClick(View v) {
		// Saving is skipped when the pad holds neither reference text nor strokes.
		if (m_doodlePad.getReferFontInput() == null
				&& (m_doodlePad.getCharactersData() == null || m_doodlePad
						.getCharactersData().size() == 0)) {
			return;
		}

		final EditText nameText = new EditText(this);
		String[] types = {"Letters","Shapes","Zh"};
		// the dialog opens with the first type checked
		select_DoodleType = 1;
		new AlertDialog.Builder(this)
				.setTitle(R.string.input_save_name)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(nameText)
				.setSingleChoiceItems(types,0,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select_DoodleType = which + 1;
						
					}
				})
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// An empty name closes the dialog without saving anything.
								if (!TextUtils.isEmpty(nameText.getText())) {
									
									time = SystemClock.elapsedRealtime();
									
									String name = nameText.getText().toString();
									List<Stroke> datas = m_doodlePad
											.getCharactersData();
									DChar dchar = new DChar();
									// Strokes are attached only when there are some, so a
									// text-only doodle keeps the DChar's own default data.
									if (datas != null && datas.size() > 0) {
										dchar.setDatas(datas);
									}
									dchar.setName(name);
									dchar.setCanvasWidth(m_doodlePad
											.getCanvasWidth());
									dchar.setCanvasHeight(m_doodlePad
											.getCanvasHeight());
									dchar.setCharStrokeWidth(m_doodlePad
											.getStrokeSize());
									dchar.setCreateType(m_doodlePad
											.getCreateType());

									dchar.setReferFont(m_doodlePad
											.getReferFontInput());
									dchar.setFontSize(m_doodlePad
											.getReferFontSize());
									dchar.setFontX(m_doodlePad
											.getReferFontInputX());
									dchar.setFontY(m_doodlePad
											.getReferFontInputY());
									dchar.setFontColor(m_doodlePad.getReferFontColor());
									dchar.setDoodleType(select_DoodleType);
									// The doodle is added to the application's list only if
									// writing it succeeded and that list shows its type.
									int curType = AppApplication.getInstance().getDoodleType();
									// A list type of 0 accepts every saved doodle; a list type of
									// 2 accepts only doodles saved as "Shapes", where
									// select_DoodleType is 2.
									if(DataUtil.saveCharactersData(dchar)
											&& (curType == 0 || curType == select_DoodleType))
									 	AppApplication.getInstance().addChar(dchar);
									
								}
							}
						}).setNegativeButton("Cancel", null).show();
	}


	protected void onPenSizeClick(View v) {
		// The size steps up by one and wraps from 49 back to 1: a size of 10 becomes 11, while 49
		// gives 50, which resets to 1.
		int sz = m_doodlePad.getStrokeSize() + 1;
		if (sz >= 50) {
			sz = 1;
		}
		m_doodlePad.setStrokeSize(sz, DoodlePadView.STROKE_TYPE_PEN);
		// The label shows the size read back from the pad, not the local value.
		m_pensizeBtn.setText("penSize:" + m_doodlePad.getStrokeSize());
	}

	protected void onChoosePictureClick(View v) {
	}
	
	@Override
	public void onTouchDown(DoodlePadView obj, MotionEvent event) {
		m_clearBtn.setEnabled(true);
		m_undoBtn.setEnabled(true);
		m_pencolorBtn.setEnabled(false);
		m_pensizeBtn.setEnabled(false);
	}

	@Override
	public void onTouchUp(DoodlePadView obj, MotionEvent event) {

	}

}
