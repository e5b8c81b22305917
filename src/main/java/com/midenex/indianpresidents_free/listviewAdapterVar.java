/*
 * Feeds score rows to a ListView, reading each HashMap's "player_name", "score", "date_played" and
 * "id" entries. Rows are recycled through a ViewHolder kept in the view's tag, and an empty list
 * is reported as a single placeholder row.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class listviewAdapterVar extends BaseAdapter 
{
 	Activity activity;
	public ArrayList<HashMap<String, String>> mainlist;
	
 	private class ViewHolder 
 	{
 		TextView first;		// PLayerName
 		TextView second;	// Score
 		TextView third;		// Date Played
 		
 		/**
 		 * Database id of the bound row, or -1 until a real score is bound.
 		 */
 		int idx;
 	}

 	public listviewAdapterVar(Activity main_act, ArrayList<HashMap<String, String>> list_pass) 
 	{
 			this.activity = main_act;
						
 			mainlist = list_pass;
	}

 	@Override
 	public int getCount() {
 		// An empty list still shows one row, which holds the "No scores" message.
 		return mainlist.isEmpty() ? 1 : mainlist.size();
	}

 	@Override
 	public Object getItem(int pos) {
 		return mainlist.get(pos);
	}

 	@Override
 	public long getItemId(int pos) {
 		// Always 0, so rows are not identified by id here.
 		return 0;
	}

 	@Override
 	public View getView(int pos, View convertView, ViewGroup parent) {
 		ViewHolder holder;

 		LayoutInflater inflater = activity.getLayoutInflater();

 		// A new row is inflated and its TextViews looked up only once; recycled rows take them
 		// back from the tag.
 		if (convertView == null) 
 		{
 			convertView = inflater.inflate(
 					R.layout.custom_score_list, null);
 			holder = new ViewHolder();
 			holder.first = (TextView) convertView.findViewById(R.id.playerNameTxtVw);
 			holder.second = (TextView) convertView.findViewById(R.id.ScoreTxtVw);
 			holder.third = (TextView) convertView.findViewById(R.id.datePlayedTxtVw);
 			holder.idx = -1;

 			convertView.setTag(holder);
 		} 
 		else 
 		{
 			holder = (ViewHolder) convertView.getTag();
 		}

 		if (mainlist.isEmpty()) 
 		{
 			// Only the first field gets the message; the second and third keep whatever text they
 			// already had.
 			holder.first.setText("No scores for now, play the game to rack up High Scores!");
 		} 
 		else 
 		{
			HashMap<String, String> map = mainlist.get(pos);
	 			holder.first.setText(map.get("player_name"));
	 			holder.second.setText(map.get("score"));
	 			holder.third.setText(map.get("date_played"));

	 			// Integer.parseInt throws NumberFormatException for a non-numeric "id"; ShowScores
	 			// builds each id from an int read from the cursor.
	 			holder.idx = Integer.parseInt(map.get("id"));
 		}
 		return convertView;
 	}
}
