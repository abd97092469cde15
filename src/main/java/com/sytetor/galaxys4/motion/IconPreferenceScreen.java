package com.sytetor.galaxys4.motion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sytetor.galaxys4.attrs.AttrIds;
import com.sytetor.galaxys4.leafgreen.R;

/**
 * The IconPreferenceScreen provides a menu item with an icon.
 */
public class IconPreferenceScreen extends Preference {
	
	private Drawable icon;

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("Recycle")
	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Use a preference layout that supports icons
		setLayoutResource(R.layout.preference_icon);
		
		// Read the icon attribute
		TypedArray arr = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs, defStyle, 0);
		// Index 0 is the only id in iconAttrs. The drawable is null when the attribute is absent,
		// and onBindView then leaves the image view as the layout set it.
		icon = arr.getDrawable(0);
	}
	
	@Override
	public Drawable getIcon() {
		return icon;
	}
	
	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		
		ImageView imageView = view.findViewById(R.id.icon);
		if(imageView != null && icon != null) {
			imageView.setImageDrawable(icon);
		}
	}
	
	@Override
    public void setIcon(Drawable d) {
        // Only a real change calls notifyChanged. Passing null while already null, or an equal
        // drawable, does not rebind the view.
        if ((d == null && icon != null) || (d != null && !d.equals(icon))) {
        	icon = d;
            notifyChanged();
        }
    }
}
