/*
 * After any watched text changes, re-reads the activity's email field and sets the code button's
 * clickable and enabled state from it.
 */
package com.pelsalor.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the code button only while the email field has text.
 */
final class SeekPasswordTextWatcher implements TextWatcher
{
	final SeekPasswordActivity activity;
	
	SeekPasswordTextWatcher(SeekPasswordActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Reads the field itself rather than the Editable and trims it, so whitespace-only input
		// counts as empty and keeps the button off.
		if(activity.emailEdit.getText().toString().trim().length() > 0)
		{
			activity.codeButton.setClickable(true);
			activity.codeButton.setEnabled(true);
			return;
		} else
		{
			activity.codeButton.setClickable(false);
			activity.codeButton.setEnabled(false);
			return;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
