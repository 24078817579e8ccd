package com.elneria.contactslistview;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the rows of the contact adapter (sorted by pinyin) with the letter of their section over
 * the first row of each section. Positions stay those of the contact adapter.
 */
public class ContactsListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final BaseAdapter linkedAdapter;

	public ContactsListAdapter(LayoutInflater inflater, BaseAdapter linkedAdapter) {
		this.inflater = inflater;
		this.linkedAdapter = linkedAdapter;
		linkedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** The letter of the row's section: the first letter of its spelling, or "#". */
	public String getSectionName(int position) {
		String spell = Cn2Spell.converterToSpell(String.valueOf(linkedAdapter.getItem(position)));
		char first = spell.length() > 0 ? Character.toUpperCase(spell.charAt(0)) : '#';
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	private boolean isSectionStart(int position) {
		return position == 0 || !getSectionName(position).equals(getSectionName(position - 1));
	}

	/** The bar that shows a section's letter; the list pins the same bar at its top. */
	TextView createSectionView() {
		TextView header = new TextView(inflater.getContext());
		int padding = (int) (6 * inflater.getContext().getResources().getDisplayMetrics().density);
		header.setPadding(padding * 2, padding, padding, padding);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		header.setTextColor(Color.parseColor("#53575a"));
		header.setBackgroundColor(Color.parseColor("#EEF1F3"));
		return header;
	}

	@Override
	public int getCount() {
		return linkedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return linkedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return linkedAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		View oldItem = null;
		if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView) {
			row = (LinearLayout) convertView;
			oldItem = row.getChildAt(1);
			row.removeViewAt(1);
		} else {
			row = new LinearLayout(inflater.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			TextView header = createSectionView();
			row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(header);
		}
		TextView header = (TextView) row.getTag();
		header.setText(getSectionName(position).toUpperCase(Locale.getDefault()));
		header.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
		row.addView(linkedAdapter.getView(position, oldItem, row));
		return row;
	}
}
