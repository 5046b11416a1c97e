/*
 * List preference whose summary is a format string filled with the current entry's label, and
 * which refreshes its display whenever the value changes.
 */
package com.pellevan.xnblackcam;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class MyListPreference extends ListPreference {

	public MyListPreference(Context context) {
		this(context, null);
	}

	public MyListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CharSequence getSummary() {
		CharSequence inEntry = getEntry();
	    final CharSequence summary = super.getSummary();
	    
	    if(summary != null && inEntry != null) {
	    	try {
	    		// Summary "Size: %s" with entry "Large" shows "Size: Large"; a bad format or a
	    		// missing summary or entry shows none.
	    		return String.format(summary.toString(), inEntry);
	    	} catch(Exception e) {
	    		return null;
	    	}
	    } else {
	        return null;
	    }
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		notifyChanged();
	}
}
