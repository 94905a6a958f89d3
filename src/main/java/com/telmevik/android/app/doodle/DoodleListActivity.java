/*
 * Shows the doodles of the current type, which the application object holds, and uses a view
 * flipper to switch among the list, loading and empty screens. When the application has no list
 * yet, a background task loads one and stores it on the application object. The adapter then
 * shares that list by reference, so removing items or clearing the list changes the rows shown.
 * Tapping a row or choosing Start opens the describe screen with the row index. Delete and Clear
 * remove doodles from storage and from the shared list.
 */
package com.telmevik.android.app.doodle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.baobao.luz.R;
import com.telmevik.android.app.doodle.adapter.CharlistAdapter;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.util.List;

public class DoodleListActivity extends BaseActivity implements View.OnCreateContextMenuListener {
	private ViewFlipper viewFlipper;
	private ListView charListView;
	private CharlistAdapter charlistAdapter;
	/**
	 * One handler serves both context menu items, and onCreateContextMenu stores the pressed row's
	 * position in it before either item can be chosen.
	 */
	private ContextMenuHandler mContextMenuHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charlist);
	
		viewFlipper = (ViewFlipper) findViewById(R.id.CharsViewFlipper);
		// The adapter starts with no list and reports zero rows until onResume or the load task
		// calls setChars.
		charlistAdapter = new CharlistAdapter(this, R.layout.charlist_row);
		charListView = (ListView) findViewById(R.id.CharListView);
	    charListView.setAdapter(charlistAdapter);
	    charListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
	    		Intent intent = new Intent(DoodleListActivity.this,
				  DoodleDescribeActivity.class);
	    		// The row position also serves as the index into the application's list, because
	    		// the adapter shows that same list in order.
	    		intent.putExtra("char_index", index);
	    		startActivity(intent);                
	    	}
	    });
	    
	    mContextMenuHandler = new ContextMenuHandler();
	    charListView.setOnCreateContextMenuListener(this);
	}
	
	/**
	 * Ids 0 and 1 match the ids that onCreateContextMenu gives to Start and Delete. Any other id
	 * returns false, so the click is not consumed.
	 */
	final class ContextMenuHandler implements MenuItem.OnMenuItemClickListener {	
		public int mPosition = 0;
		public boolean onMenuItemClick(MenuItem item) {
	        boolean consumed = false;

	        switch (item.getItemId()) {
	        case 0:
	        	Intent intent = new Intent(DoodleListActivity.this, DoodleDescribeActivity.class);
				intent.putExtra("char_index", mPosition);
				startActivity(intent);
	            consumed = true;
	            break;
	        case 1:
	        	// The doodle is fetched before removal so its stored id is known. The adapter
	        	// shows this same list, so removing the item drops its row once the adapter is
	        	// notified.
	        	DChar dchar = AppApplication.getInstance().getChars().get(mPosition);
	        	DataUtil.deleteDoodle(dchar.getId());
	    		AppApplication.getInstance().getChars().remove(mPosition);   
	    		// Deleting the last doodle leaves a size of 0, which switches to the empty screen.
	    		if(AppApplication.getInstance().getChars() == null 
	    		    	|| AppApplication.getInstance().getChars().size() == 0)
    	    		viewFlipper.setDisplayedChild(2);
				charlistAdapter.notifyDataSetChanged();
				consumed = true;
	            break;
	       	default:
	            break;
	        }
	            
	        return consumed;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);            
	    AdapterView.AdapterContextMenuInfo AdapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    // The position is kept on the handler because the menu item callback receives only the
	    // MenuItem.
	    mContextMenuHandler.mPosition = AdapterMenuInfo.position;
	    
	    menu.add(0, 0, 0, "Start").setOnMenuItemClickListener(mContextMenuHandler);
	    menu.add(0, 1, 0, "Delete").setOnMenuItemClickListener(mContextMenuHandler);
	}
	
	@Override
	protected void onResume() {
		// flipper children: 0 = list, 1 = loading, 2 = empty
		viewFlipper.setDisplayedChild(1); 
		super.onResume();
		// A null list means nothing has been loaded, so the loading screen stays until the task
		// publishes. Otherwise the cached list is shown at once.
		if(AppApplication.getInstance().getChars() == null) 
    		new LoadCharViewTask().execute();
		else {
			if(AppApplication.getInstance().getChars().size() == 0) {
				viewFlipper.setDisplayedChild(2);
			}
			else  {
				viewFlipper.setDisplayedChild(0);
				charlistAdapter.setChars(AppApplication.getInstance().getChars());
				charlistAdapter.notifyDataSetChanged();				
		    	List<DChar> chars = AppApplication.getInstance().getChars();
				// An icon is created only for doodles that have none yet, and this runs on the UI
				// thread.
				for(DChar dChar : chars) {
					if(dChar.getCharIconImage() == null) 
						AppApplication.getInstance().createDoodleIconImage(dChar);
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // These ids 0 and 1 are the ones that onOptionsItemSelected checks.
	    menu.add(0, 0, 0, "Add");
	    menu.add(0, 1, 0, "Clear");
	    return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == 0) {
    		Intent intent = new Intent(this, DoodleCreateActivity.class);
    		startActivity(intent);
    	}
    	else if (item.getItemId() == 1) {
    		// Stored doodles of the current type are deleted first, then the in-memory list is
    		// emptied.
    		DataUtil.deleteDoodleWithType(AppApplication.getInstance().getDoodleType());
    		// The adapter shares this list, so clearing it also empties the rows. It is null while
    		// the first load runs.
    		if (AppApplication.getInstance().getChars() != null)
    			AppApplication.getInstance().getChars().clear();
    		viewFlipper.setDisplayedChild(2); 
    	}
    	else return super.onOptionsItemSelected(item);
    	
    	return true;
    }
    
	/**
	 * Loads the list off the UI thread, then drives icon creation back on the UI thread through
	 * progress values. It publishes -1 once, then 0 to n-1; for three doodles that is -1, 0, 1, 2,
	 * and each value triggers a notify.
	 */
	class LoadCharViewTask extends AsyncTask<Void, Integer, String> {
		@Override
        protected String doInBackground(Void... params) {
            List<DChar> chars = DataUtil.loadDoodleDataWithType(AppApplication.getInstance().getDoodleType());
            // The list is stored on the application before any progress is published, so
            // onProgressUpdate reads the same list that onResume later finds.
            AppApplication.getInstance().setChars(chars);
			int i = 0;
			// -1 signals that the list is loaded; other values are item indices whose icons need creating
			publishProgress(-1);
			
			for(DChar dc : AppApplication.getInstance().getChars()) {
				publishProgress(i);
				i++;             
	        }   	
            return "done";
        }		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty result means no doodles of this type exist, so the empty screen
			// replaces the loading screen that onResume set.
			if (AppApplication.getInstance().getChars() == null 
					|| AppApplication.getInstance().getChars().size() == 0) {
				viewFlipper.setDisplayedChild(2); 
			}
			else 
				charlistAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if(values[0] == -1) {
				charlistAdapter.setChars(AppApplication.getInstance().getChars());
				viewFlipper.setDisplayedChild(0); 
			}
			else {
 				// Each published index creates one doodle's icon here on the UI thread, and the
 				// notify below then redraws the rows with it.
 				DChar dchar = AppApplication.getInstance().getChars().get(values[0]);
				AppApplication.getInstance().createDoodleIconImage(dchar);
			} 
			
			charlistAdapter.notifyDataSetChanged();
		}
	}
    
     @Override
     protected void onDestroy() {
    	  // The application's removeDoodleIconImage is called before the activity is torn down.
    	  AppApplication.getInstance().removeDoodleIconImage();
          super.onDestroy();
     }
}
