package com.elneria.contactslistview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a search box: its clear badge shows while there is text and empties the box when
 * tapped; the listener gets the text after each change.
 */
public class EdittextChangeWatcher implements TextWatcher {
	private final View clearBadge;
	private final AfterTextChangedListener listener;

	public interface AfterTextChangedListener {
		void afterTextChanged(Editable sequence);
	}

	public EdittextChangeWatcher(final EditText editText, View clearBadge, AfterTextChangedListener listener) {
		this.clearBadge = clearBadge;
		this.listener = listener;
		clearBadge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearBadge.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (listener != null) {
			listener.afterTextChanged(s);
		}
	}
}
