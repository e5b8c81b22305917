/*
 * Adapter for a list of rows, each backed by a map that holds a name, a term, an image reference
 * and a position label. Each new row view is inflated once and cached in a ViewHolder through its
 * tag. It gets a fade-in whose start is delayed by its position, so rows appear one after another.
 * Reused views skip the inflation and animation and are only rebound to the map at the given
 * position.
 */
package com.midenex.indianpresidents_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemListBaseAdapter extends BaseAdapter {
	private static final String TAG = "ItemListBaseAdapter";
	public static String MY_PREFS = "mySharedPrefs";
	SharedPreferences prefs = null;
	/**
	 * Each map is read with the keys "name", "term", "img" and "pos" in getView.
	 */
	public ArrayList<HashMap<String, String>> list;
	private LayoutInflater l_Inflater;
	int cnt = 0;

	public ItemListBaseAdapter(Context context, ArrayList<HashMap<String, String>> inlist) {
		list = inlist;
		l_Inflater = LayoutInflater.from(context);
		prefs = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A missing list reports -1 instead of 0.
		return list !=null ? list.size() : -1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, since the maps carry no ID of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only freshly inflated rows are set up and animated; recycled rows keep their holder and
		// are never animated again.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.pres_row, null);
			holder = new ViewHolder();
			holder.txt_Name = (TextView) convertView
					.findViewById(R.id.pres_nameTxt);
			holder.txt_term = (TextView) convertView
					.findViewById(R.id.pres_year);
			holder.txt_num = (TextView) convertView
					.findViewById(R.id.presNumTxtVw);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.pres_picImageView);

			BenHandy.setFont(holder.txt_Name, parent.getContext(), true);
			BenHandy.setFont(holder.txt_num, parent.getContext(), true);

			final RelativeLayout myCont = (RelativeLayout) convertView
					.findViewById(R.id.layout_presRow);

			Animation animation = AnimationUtils.loadAnimation(
					convertView.getContext(), R.anim.fade_in);

			// Stagger the start of each row's animation by its position
			animation.setStartOffset(position * 100);

			// Make the row visible once its fade-in has finished
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation anim) {
					myCont.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

			myCont.startAnimation(animation);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for both new and reused views, so a recycled row always shows the data for
		// its current position.
		final HashMap<String, String> map = list.get(position);

		// Bind data
		String name = map.get("name");
		String term = map.get("term");
		String img = map.get("img");
		String numLarge = map.get("pos");

		Log.i(TAG, "added: " + name);

		holder.txt_Name.setText(name);
		holder.txt_num.setText(numLarge);
		holder.txt_term.setText(term);

		// A new optimizer is built on every bind, with the size capped at 300 before the bitmap is
		// fetched.
		ImageOptimizer img_opti_1 = new ImageOptimizer(img,
				parent.getContext());
		img_opti_1.setMaxSize(300);

		holder.picImage.setImageBitmap(img_opti_1.getFile());

		return convertView;
	}

	static class ViewHolder {
		TextView txt_num;
		TextView txt_Name;
		TextView txt_term;
		ImageView picImage;
	}
}
