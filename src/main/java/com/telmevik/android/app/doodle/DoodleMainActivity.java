package com.telmevik.android.app.doodle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baobao.luz.R;

/**
 * The launcher: copies the fonts and the database out of the assets, then offers one button for
 * each doodle type, 0 to 3.
 */
public class DoodleMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A button's index in this array is the doodle type it sets, so the order matters.
	 */
	private static final int[] TYPE_BUTTONS = { R.id.type_doodle, R.id.type_word, R.id.type_shape, R.id.type_zhcn };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// This runs on every launch. The database copy keeps a file already in place, so saved
		// doodles survive a restart.
		AppApplication.getInstance().copyFileFromAssetsToSD();
		AppApplication.getInstance().copyDBFromAssetsToCache();

		for (int id : TYPE_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Sets the type and drops its list, so that DoodleListActivity reads it afresh.
	 */
	@Override
	public void onClick(View v) {
		for (int type = 0; type < TYPE_BUTTONS.length; type++) {
			if (TYPE_BUTTONS[type] == v.getId()) {
				AppApplication.getInstance().setDoodleType(type);
				AppApplication.getInstance().setChars(null);
				startActivity(new Intent(this, DoodleListActivity.class));
			}
		}
	}
}
