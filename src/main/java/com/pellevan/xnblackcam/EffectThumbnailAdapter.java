/*
 * Builds the strip of effect thumbnails. Parallel tables describe every effect by id, and init
 * turns the saved filter order and on/off states into a static list of enabled effects. getView
 * then draws each list position as a round thumbnail with its label and badges. The list is
 * static, so the static accessors read whichever list the latest init built, and they take list
 * positions, not effect ids. setCurrentIndex marks one position as selected and forces a redraw.
 */
package com.pellevan.xnblackcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class EffectThumbnailAdapter extends BaseAdapter {

	/**
	 * Four parallel tables indexed by effect id, each with 31 entries in the same order; id 0 is
	 * the no-effect choice and has no lookup resource (0 in LOOKUP_ID).
	 */
	public static final int[] THUMBNAIL_ID = {
		R.drawable.thumb,
		R.drawable.thumb_classic,
		R.drawable.thumb_vintage,
		R.drawable.thumb_vintage_deep,
		R.drawable.thumb_noir,
		R.drawable.thumb_flare,
		R.drawable.thumb_gleam,
		R.drawable.thumb_hard_boiled,
		R.drawable.thumb_low_contrast,
		R.drawable.thumb_mid_contrast,
		R.drawable.thumb_high_contrast,
		R.drawable.thumb_selenium,
		R.drawable.thumb_platinium,
		R.drawable.thumb_intense,
		R.drawable.thumb_light,
		R.drawable.thumb_shadow,
		R.drawable.thumb_soft,
		R.drawable.thumb_red,
		R.drawable.thumb_orange,
		R.drawable.thumb_yellow,
		R.drawable.thumb_green,
		R.drawable.thumb_blue,
		R.drawable.thumb_gotham,
		R.drawable.thumb_inkwell,
		R.drawable.thumb_fade1,
		R.drawable.thumb_fade2,
		R.drawable.thumb_cold,
		R.drawable.thumb_standard,
		R.drawable.thumb_xnexpress_4,
		R.drawable.thumb_link,
		R.drawable.thumb_infrared
	};

	public static final int[] LOOKUP_ID = {
		0,
		R.drawable.lookup_classic,
		R.drawable.lookup_vintage,
		R.drawable.lookup_vintage_deep,
		R.drawable.lookup_noir,
		R.drawable.lookup_flare,
		R.drawable.lookup_gleam,
		R.drawable.lookup_hard_boiled,
		R.drawable.lookup_low_contrast,
		R.drawable.lookup_mid_contrast,
		R.drawable.lookup_high_contrast,
		R.drawable.lookup_selenium,
		R.drawable.lookup_platinium,
		R.drawable.lookup_intense,
		R.drawable.lookup_light,
		R.drawable.lookup_shadow,
		R.drawable.lookup_soft,
		R.drawable.lookup_red,
		R.drawable.lookup_orange,
		R.drawable.lookup_yellow,
		R.drawable.lookup_green,
		R.drawable.lookup_blue,
		R.drawable.lookup_gotham,
		R.drawable.lookup_inkwell,
		R.drawable.lookup_fade1,
		R.drawable.lookup_fade2,
		R.drawable.lookup_cold,
		R.drawable.lookup_standard,
		R.drawable.lookup_xnexpress_4,
		R.drawable.lookup_link,
		R.drawable.lookup_infrared
	};

	public static final String[] LOOKUP_SHORT_NAME = {
		"",
		"Classic",
		"Vintage",
		"Vintage deep",
		"Noir",
		"Flare",
		"Gleam",
		"Hard boiled",
		"Low contrast",
		"Mid contrast",
		"High contrast",
		"Selenium",
		"Platinum",
		"Intense",
		"Light",
		"Shadow",
		"Soft",
		"Red",
		"Orange",
		"Yellow",
		"Green",
		"Blue",
		"Gotham",
		"Inkwell",
		"Fade 1",
		"Fade 2",
		"Cold",
		"Standard",
		"Express", 
		"Link", 
		"Infrared"
	};

	public static final String[] LOOKUP_NAME = {
		"None",
		"Classic",
		"Vintage",
		"Vintage deep",
		"Noir",
		"Flare",
		"Gleam",
		"Hard boiled",
		"Low contrast",
		"Mid contrast",
		"High contrast",
		"Selenium",
		"Platinum",
		"Intense",
		"Light",
		"Shadow",
		"Soft",
		"Red",
		"Orange",
		"Yellow",
		"Green",
		"Blue",
		"Gotham",
		"Inkwell",
		"Fade 1",
		"Fade 2",
		"Cold",
		"Standard",
		"Express", 
		"Link", 
		"Infrared"
	};
	
	/**
	 * One enabled effect: its display name, resources and effect id; isPro is set only by init.
	 */
	class Filter {
		String name;
		int thumbnail;
		int lookup;
		int index;
		boolean isPro;
		
		Filter(String _name, int _lookupid, int _thumbid, int i) {
			name = _name;
			lookup = _lookupid;
			thumbnail = _thumbid;
			index = i;
			isPro = false;
		}
	}
	
	/**
	 * Shared by all adapters and replaced on each init; it must be built before any static
	 * accessor is called, or they throw on null.
	 */
	static ArrayList<Filter> mFilterList;
	
	/**
	 * -1 selects no position, since positions start at 0.
	 */
	private int mCurrentIndex = -1;
	
	private Context mContext;
	private Typeface mTypeFace;
	
	public EffectThumbnailAdapter(Context c) {
		mContext = c;
		
		// Loaded once here and reused for every label drawn by processThumbnail.
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Bold.ttf");

		init(mContext);
	}
	
	public void init(Context c) {
		String[] filter_names = SettingsHelper.loadFilterNames(c);
		String[] filter_states = SettingsHelper.loadFilterStates(filter_names, c);

		mFilterList = new ArrayList<Filter>();
		// Position 0 is always the no-effect entry, whatever the saved settings hold.
		mFilterList.add(new Filter(LOOKUP_NAME[0], LOOKUP_ID[0], THUMBNAIL_ID[0], 0));
		for(int i = 0; i < filter_names.length; i++) {
			for(int j = 0; j < LOOKUP_NAME.length; j++) {
				// Saved names are matched case-insensitively against LOOKUP_NAME, so the list
				// keeps the saved order minus unknown and disabled effects.
				if (LOOKUP_NAME[j].equalsIgnoreCase(filter_names[i])) {
					if (filter_states[i].equalsIgnoreCase("true")) {
						Filter filter = new Filter(LOOKUP_NAME[j], LOOKUP_ID[j], THUMBNAIL_ID[j], j);
						// Ids 3, 5, 6, 7 and 12 (Vintage deep, Flare, Gleam, Hard boiled,
						// Platinum) are marked pro.
						if (j == 3 || j == 5 || j == 6 || j == 7 || j == 12) {
							filter.isPro = true;
						}
						mFilterList.add(filter);
					}
					// Stops at the first matching name whether or not the effect was enabled.
					break;
				}
			}
		}
	}

	/**
	 * True only in a non-pro build for a pro-flagged position; a position at or past the end of
	 * the list gives false.
	 */
	public static boolean isPro(int pos) {
		if (!Config.isPro) {
			if (pos < mFilterList.size()) {
				return mFilterList.get(pos).isPro;
			}
		}
		return false;
	}
	
	public static String label(int index) {
		return mFilterList.get(index).name;
	}
	
	public static int lookup(int index) {
		return mFilterList.get(index).lookup;
	}
	
	/**
	 * Maps a list position to its effect id; the two differ once effects are reordered or
	 * disabled, e.g. with only Noir enabled, position 1 returns id 4.
	 */
	public static int index(int _index) {
		return mFilterList.get(_index).index;
	}
	
	public static int count() {
		return mFilterList.size();
	}

	@Override
	public int getCount() {
		return mFilterList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int currentIndex() {
		return mCurrentIndex;
	}
	
	/**
	 * Only a real change triggers a redraw, which lets getView move the selection marker from the
	 * old position to the new one.
	 */
	void setCurrentIndex(int index) {
		if (index != mCurrentIndex) {
			mCurrentIndex = index;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A 200x200 thumbnail gives a 216x216 bitmap with a grey disc of radius 100 centred at (108,
	 * 108) and the thumbnail drawn into 8..208. The source is recycled on success; on any
	 * exception or OutOfMemoryError the plain decoded thumbnail is returned.
	 */
	public Bitmap processThumbnail(int index, boolean selected) {
		Bitmap res = BitmapFactory.decodeResource(mContext.getResources(), mFilterList.get(index).thumbnail);
		
		try {
			int padding = 16;
			Bitmap mutableBitmap = Bitmap.createBitmap(res.getWidth() + padding, res.getHeight() + padding, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mutableBitmap);
			Paint paint = new Paint();
			Rect srect = new Rect(0, 0, res.getWidth(), res.getHeight());
            Rect drect = new Rect(padding/2, padding/2, res.getWidth() + padding/2, res.getHeight() + padding/2);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            canvas.drawCircle(mutableBitmap.getWidth()/2, mutableBitmap.getHeight()/2, res.getWidth()/2, paint);

            // SRC_IN keeps thumbnail pixels only where the disc was drawn, clipping it to a
            // circle; SRC_OVER is restored so badges and text draw normally.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(res, srect, drect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			
            if (isPro(index) && res != null) {
    			try {
    				paint.setAntiAlias(true);
    				paint.setFilterBitmap(true);
    				Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb_pro);
    				// Pro badge goes in the top-right corner at its natural size.
    				Rect irect = new Rect(mutableBitmap.getWidth() - icon.getWidth(), 0, mutableBitmap.getWidth(), icon.getHeight());
    				canvas.drawBitmap(icon, null, irect, paint);
    			}
    			catch (Exception e) {
    			}
            }

            if (selected) {
    			try {
    				paint.setAntiAlias(true);
    				paint.setFilterBitmap(true);
    				Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb_selected);
    				// Selection marker is centred horizontally along the bottom edge.
    				Rect irect = new Rect(mutableBitmap.getWidth()/2 - icon.getWidth()/2, mutableBitmap.getHeight() - icon.getHeight(), mutableBitmap.getWidth()/2 + icon.getWidth()/2, mutableBitmap.getHeight());
    				canvas.drawBitmap(icon, null, irect, paint);
    			}
    			catch (Exception e) {
    			}			
            }
            
			paint.setTypeface(mTypeFace);
			paint.setColor(Color.WHITE);
			// Text size scales with thumbnail width, e.g. 200 pixels gives size 22.
			paint.setTextSize(res.getWidth()/9);
			Rect bounds = new Rect();
			String str = label(index).toUpperCase();
			paint.getTextBounds(str, 0, str.length(), bounds);
			// Adding half the text height to the vertical centre places the baseline so the
			// capitals sit centred on the disc.
			canvas.drawText(str, (mutableBitmap.getWidth() - bounds.width())/2, mutableBitmap.getHeight()/2 + bounds.height()/2, paint);

			res.recycle();
			return mutableBitmap;
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return res;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// Recycled views are reused, but the bitmap is rebuilt on every call.
		if (v == null) {
            v = inflater.inflate(R.layout.thumbnail_item, parent, false);
        }
		
		try {
			ImageView image = v.findViewById(R.id.thumb);
			boolean selected = position == mCurrentIndex;
			// Any failure is swallowed, leaving the view with whatever image it already had.
			Bitmap bmp = processThumbnail(position, selected);
			
			image.setImageBitmap(bmp);
		} catch (Exception e) {

		}
		
		return v;
	}
}
