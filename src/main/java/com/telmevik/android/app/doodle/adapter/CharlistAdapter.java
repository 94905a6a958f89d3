/*
 * Adapts a list of DChar records to rows that show a name and an icon, and reuses row views
 * through a holder kept in each view's tag. setChars keeps the list by reference, so changes made
 * to it elsewhere appear after notifyDataSetChanged.
 */
package com.telmevik.android.app.doodle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baobao.luz.R;

import java.util.List;

public class CharlistAdapter extends BaseAdapter {
	private List<DChar> chars;
	private Activity mContext;
	private int mLayoutId;
	
	/**
	 * Caches a row's two child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
        TextView charName;
        ImageView charView;        
    }
	
	/**
	 * Uses the standard row layout. The other constructor accepts any layout that contains
	 * CharName and CharView.
	 */
	public CharlistAdapter(Activity context) {
		mContext = context;
		mLayoutId = R.layout.charlist_row;
	}
	
	public CharlistAdapter(Activity context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	public int getCount() {
        // Before setChars is called, or after it is given null, the list shows no rows.
        return chars != null ? chars.size() : 0;
    }

    public Object getItem(int index) {
		return chars.get(index);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift when rows are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
             
		if (view == null) {
			LayoutInflater vi = mContext.getLayoutInflater();
			// The view is inflated without a parent, so layout parameters on the row's XML root
			// are not applied.
			view = vi.inflate(mLayoutId, null);
		    holder = new ViewHolder();
	        holder.charName = (TextView) view.findViewById(R.id.CharName);
		    holder.charView = (ImageView) view.findViewById(R.id.CharView);
		    view.setTag(holder);
		} 
		else {
			holder = (ViewHolder) view.getTag();
		}

		DChar dchar = chars.get(position);
		// A null name is shown as empty text so a recycled row does not keep its old text.
		if (dchar.getName() != null)
		   holder.charName.setText(dchar.getName());
		else
		   holder.charName.setText("");
		
		// An icon can arrive after the row is drawn. A later notify redraws the row; until then a
		// recycled row shows no icon.
		if (dchar.getCharIconImage() != null)
		   holder.charView.setImageBitmap(dchar.getCharIconImage());
		else
		   holder.charView.setImageDrawable(null);
	
		return view;
    }
	
	public void setChars(List<DChar> chars) {
        this.chars = chars;
        // Notifies at once, so a newly set list redraws without a separate call.
        notifyDataSetChanged();
	}

	public List<DChar> getChars() {
        return chars;
    }
}
