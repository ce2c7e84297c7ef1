/*
 * Lists Idiom objects as centred text rows on the main screen, reusing TextViews and tagging each
 * row with its Idiom.
 */
package com.pelvevan.voice.idiom_game;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.data.Idiom;

import java.util.List;

final class TextListAdapter extends BaseAdapter {
	final SiShuMain main;

	TextListAdapter(SiShuMain siShuMain) {
		this.main = siShuMain;
	}

	private List items = null;

	/**
	 * Replaces the list without refreshing views; a null argument is ignored and the previous list
	 * stays.
	 */
	public void setItems(List items) {
		if (items != null) {
			this.items = items;
		}
	}

	/**
	 * Replaces the list and then refreshes the view; a null argument is ignored and nothing is
	 * refreshed.
	 */
	public void updateItems(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		// Until a list is set, the adapter shows no rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView view = null;
		if(convertView == null) {
			view = new TextView(this.main);
		} else {
			view = (TextView) convertView;
		}
		view.setText(((Idiom)items.get(pos)).getIdiom());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(this.main.getResources().getColor(R.color.achievecolor));
		view.setTextSize(15.0F);
		// The tag holds the Idiom object itself, not its position.
		view.setTag(items.get(pos));
		return view;
	}
}
