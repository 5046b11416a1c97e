/*
 * Preference dialog where the user reorders effects by dragging and ticks which ones are enabled.
 * Each time the dialog opens, it rebuilds rows from the effect table. Saved names come first with
 * their saved states, and the rest follow; with nothing saved yet, every row starts checked.
 * Checkbox clicks write straight into the row maps. A positive close saves the adapter's current
 * order as parallel name and state arrays under the keys filters and states.
 */
package com.pellevan.xnblackcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.terlici.dragndroplist.DragNDropListView;
import com.terlici.dragndroplist.DragNDropSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterListPreference extends ListPreference implements AdapterView.OnItemClickListener {
	private final String TAG = this.getClass().getName();
	
	private CharSequence mDialogTitle;
	private View mView;
	private DragNDropListView mListView;
	
	/**
	 * Every effect except id 0, in table order; built once in initPreference.
	 */
	private ArrayList<Item> mEffectList;
	
	public FilterListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference(context, attrs);
	}

	public FilterListPreference(Context context) {
		this(context, null);
	}
	
	private void initPreference(Context context, AttributeSet attrs) {
		mEffectList = new ArrayList<Item>();
		for(int i = 1; i < EffectThumbnailAdapter.LOOKUP_NAME.length; i++) {
			mEffectList.add(new Item(i, EffectThumbnailAdapter.LOOKUP_NAME[i], EffectThumbnailAdapter.THUMBNAIL_ID[i]));
		}		
	}
	
	@Override
	protected View onCreateDialogView() {
		// The overrides below ignore these arrays and fill entries and values from mEffectList;
		// being non-null, they make onPrepareDialogBuilder skip the stock list setup.
		setEntries(new CharSequence[1]);
		setEntryValues(new CharSequence[1]);
		
		View view = View.inflate(getContext(), R.layout.effectlist_dialog, null);
		mDialogTitle = getDialogTitle();
		if (mDialogTitle == null) mDialogTitle = getTitle();
		
		String[] filter_names = SettingsHelper.loadFilterNames(getContext());
		String[] filter_states = SettingsHelper.loadFilterStates(filter_names, getContext());
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		
		for(int i = 1; i < EffectThumbnailAdapter.LOOKUP_NAME.length; i++) {
			Item item = mEffectList.get(i-1);
			map = new HashMap<String, Object>();
			map.put("name", item.name);
			map.put("_id", mEffectList.get(i-1));
			map.put("img", Integer.toString(item.resId));
			// Rows start checked only when no filter order has been saved; saved rows are
			// overwritten below.
			map.put("check", filter_names.length == 0);
			list.add(map);
		}

		ArrayList<Map<String, Object>> listFinal = new ArrayList<Map<String, Object>>();
		
		// Saved filters come first, in their saved order; the rest follow
		for(int i = 0; i < filter_names.length; i++) {
			for(int j = 0; j < list.size(); j++) {
				if (list.get(j).get("name").toString().equalsIgnoreCase(filter_names[i])) {
					list.get(j).put("check", filter_states[i].equalsIgnoreCase("true"));
					listFinal.add(list.get(j));
					// Removing the match places each row at most once, and the leftovers, appended
					// below, keep table order.
					list.remove(j);
					break;
				}
			}
		}
		
		listFinal.addAll(list);
		list = listFinal;

		DragNDropListView l = view.findViewById(R.id.listView);
		
		DragNDropSimpleAdapter adapter = new EffectAdapter(getContext(), list);
		l.setDragNDropAdapter(adapter);
		l.setOnItemClickListener(this);
		
		mListView = l;
		
		return view;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The stock builder setup runs only when entries are missing, so normally no stock item
		// list is added to the custom view.
		if (getEntries() == null || getEntryValues() == null) {
			super.onPrepareDialogBuilder(builder);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		onClick(getDialog(), Dialog.BUTTON_POSITIVE);
		getDialog().dismiss();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		if(positiveResult) {
			// Rows are read in their current dragged order, so saved position i matches the row
			// shown at i.
			ListAdapter adapter = mListView.getAdapter();
			
			String[] filter_names = new String[adapter.getCount()];
			String[] filter_states = new String[adapter.getCount()];
			
			for(int i = 0; i < adapter.getCount(); i++) {
				Map<String, Object> item = (Map<String, Object>)adapter.getItem(i);
					// Normalises the stored Boolean to the strings true or false.
					filter_states[i] = item.get("check").toString().equalsIgnoreCase("true") ? "true" : "false";
				filter_names[i] = item.get("name").toString();
			}

			SettingsHelper.saveArray(filter_names, "filters", getSharedPreferences());
			SettingsHelper.saveArray(filter_states, "states", getSharedPreferences());
		}
	}
	
	@Override
	public void setEntries(CharSequence[] entries) {
		// Ignores the argument and lists every effect name; values use the same names, so a
		// selected value is an effect name.
		CharSequence[] result = new CharSequence[mEffectList.size()];
		for(int i = 0; i < mEffectList.size(); i++) {
			result[i] = mEffectList.get(i).name;
		}
		super.setEntries(result);
	}
	
	@Override
	public void setEntryValues(CharSequence[] entries) {
		CharSequence[] result = new CharSequence[mEffectList.size()];
		for(int i = 0; i < mEffectList.size(); i++) {
			result[i] = mEffectList.get(i).name;
		}
		super.setEntryValues(result);
	}

	private class Item {
		int index;
		String name;
		int resId;
		
		Item(int i, String s, int id) {
			index = i;
			name = s;
			resId = id;
		}
	}
	
	private class EffectAdapter extends DragNDropSimpleAdapter
	{
		private Context mContext;
	    public EffectAdapter(Context c, ArrayList<Map<String, Object>> items)
	    {
	        // Binds the name, the image resource id as a string and the check flag to the row's
	        // text, icon and checkbox views.
	        super(c, items, R.layout.effect_list_item, new String[]{"name", "img", "check"}, new int[]{R.id.text, R.id.icon, R.id.checkBox}, R.id.handler);
	        mContext = c;
	    }
	    
	    @Override
	    public View getView(final int index, View convertView, ViewGroup parent)
	    {
	        View view = super.getView(index, convertView, parent);

	        CheckBox onCheck = view.findViewById(R.id.checkBox);
	        // The listener writes the new state into the row's map, which is what onDialogClosed
	        // later reads; index is the row position when the view was bound.
	        onCheck.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v){
		        	CheckBox c = (CheckBox) v;
		        	@SuppressWarnings("unchecked")
					Map<String, Object> item = (Map<String, Object>)getItem(index);
		        	item.put("check", c.isChecked());
		    	}});
	        return view;
	    }
	}
}
