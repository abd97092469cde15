/*
 * Turns an array of labels into list rows. Each row pairs its label with the imageIds entry at the
 * same index, and the row whose position equals selectedIndex is checked.
 */
package com.sytetor.galaxys4.motion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.sytetor.galaxys4.leafgreen.R;

/**
 * ImageArrayAdapter a custom adapter for uses with an image list.
 */
public final class ImageArrayAdapter extends ArrayAdapter<CharSequence> {
	
	private int selectedIndex = 0;
	private int[] imageIds = null;

	public ImageArrayAdapter(Context context, CharSequence[] objects, int[] imageIds, int index) {
		super(context, R.layout.listitem, objects);
		this.selectedIndex = index;
		this.imageIds = imageIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// getContext() must be an Activity, and imageIds needs an entry for every position.
		View v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.listitem, parent, false);
		ImageView img = v.findViewById(R.id.imageview);
		img.setImageResource(imageIds[position]);
		CheckedTextView chk = v.findViewById(R.id.check);
		chk.setText(getItem(position));
		// A selectedIndex of -1 checks no row.
		if (position == selectedIndex) {
			chk.setChecked(true);
		}
		return v;
	}
}
