/*
 * Turns a list of PackageData into grid cells: getView inflates a fresh row for each position,
 * adds an icon view and a one-line white label below it, and fills them from the entry at that
 * position. The list and the cell width come from the constructor, and the list is read by
 * position in getCount, getItem and getView.
 */
package com.nortevex.transparent.screen.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.transparent.screen.app.data.PackageData;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<PackageData> arrayList = new ArrayList<PackageData>();
	private int width;

	public GridViewAdapter(Context con,ArrayList<PackageData> arrayList, int width) {
		context = con;
		this.arrayList = arrayList;
		this.width = width;
	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so it follows the list order rather than the app.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {


		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so each cell gets a
		// fresh icon and label added once.
		View v = inflater.inflate(R.layout.single_row, null);

		RelativeLayout main = (RelativeLayout) v.findViewById(R.id.galleryLayout);
		
		ImageView imageView = new ImageView(context);
		// A view made in code has no id, and the BELOW rule for the label needs one to point at.
		imageView.setId(2);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, width);
		main.addView(imageView, p);
		
		
		
		TextView textView = new TextView(context);
		
		textView.setShadowLayer(1, 0, -2, Color.BLACK);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setMaxWidth(width);	
		
		// label sits centered just below the icon
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.BELOW, imageView.getId());
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The negative top margin pulls the label 10 pixels up over the bottom of the icon area.
		p1.setMargins(0, -10,0, 0);
	
		main.addView(textView, p1);
		// A GridView child needs AbsListView layout params.
		main.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setImageDrawable(arrayList.get(pos).appIcon);
		textView.setText(arrayList.get(pos).appName);
		
		return v;
	}
}
