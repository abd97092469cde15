/*
 * Extends ListPreference so the dialog shows an image beside each entry. The constructor turns the
 * string-array named by the imagesAttrs attribute into drawable ids. onPrepareDialogBuilder passes
 * those ids to ImageArrayAdapter.
 */
package com.sytetor.galaxys4.motion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.sytetor.galaxys4.attrs.AttrIds;

/**
 * Extends android.preference.ListPreference to provide a list with images
 */
public class ImageListPreference extends ListPreference {

	private int[] imageIds = null;
	
	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.imagesAttrs);
		// With one id in imagesAttrs this is index 0. That attribute must name a string-array
		// resource.
		int idx = array.getIndexCount() - 1;
		String[] allImages = context.getResources().getStringArray(array.getResourceId(idx, -1));

		imageIds = new int[allImages.length];
		for (int i = 0; i < allImages.length; i++) {
			// Keeps the text between the first '/' and the last '.', so res/drawable/sample.png
			// gives drawable/sample, which getIdentifier resolves as type/name.
			String resourceName = allImages[i].substring(allImages[i].indexOf('/') + 1, allImages[i].lastIndexOf('.'));
			imageIds[i] = context.getResources().getIdentifier(resourceName, null, context.getPackageName());
		}
		array.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences prefs = getSharedPreferences();
		// A stored value that matches no entry value gives index -1, and then no row is checked.
		String curValue = prefs.getString(getKey(), "1");
		int index = findIndexOfValue(curValue);
		builder.setAdapter(new ImageArrayAdapter(getContext(), getEntries(), imageIds, index), this);
		super.onPrepareDialogBuilder(builder);
	}
}
