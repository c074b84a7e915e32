/*
 * On click, records the guide as shown, starts MainActivity from the adapter's context and
 * finishes that context. The context therefore has to be an Activity, or the cast throws.
 */
package com.pelsalor.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelsalor.android.MainActivity;
import com.pelsalor.android.MyApplication;

final class GuideStartListener implements View.OnClickListener {
	
	final GuideAdapter guideAdapter;
	
	GuideStartListener(final GuideAdapter guideAdapter) {
		this.guideAdapter = guideAdapter;
	}

	@Override
	public final void onClick(final View view) {

		MyApplication.prefs.markGuideShown();

		final Intent intent = new Intent(guideAdapter.context,
				MainActivity.class);

		guideAdapter.context.startActivity(intent);

		((Activity) guideAdapter.context).finish();
	}
}
