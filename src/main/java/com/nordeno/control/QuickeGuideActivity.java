/*
 * Shows six guide pages in a ViewPager on the first-run guide layout, reused as a help screen. The
 * two enter buttons of that flow are hidden, and the cancel button is shown and wired to
 * QuickeGuideCloseListener.
 */
package com.nordeno.control;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.prestigio.multikey.control.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages again, opened from the settings; its cancel button closes it.
 */
public class QuickeGuideActivity extends Activity {
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The pager shows pages in the order they are added, from guide_one to guide_six.
		List<View> pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide_one, null));
		pageViews.add(inflater.inflate(R.layout.guide_two, null));
		pageViews.add(inflater.inflate(R.layout.guide_three, null));
		pageViews.add(inflater.inflate(R.layout.guide_four, null));
		pageViews.add(inflater.inflate(R.layout.guide_five, null));
		pageViews.add(inflater.inflate(R.layout.guide_six, null));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(pageViews, this));
		// The guide layout also carries the first-run enter buttons; hiding them leaves the close
		// button as the only way out.
		findViewById(R.id.guide_first_enter_btn).setVisibility(View.GONE);
		findViewById(R.id.guide_two_enter_btn).setVisibility(View.GONE);
		View closeButton = findViewById(R.id.guide_cancle_enter_btn);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new QuickeGuideCloseListener(this));
	}
}
