/*
 * Walks the user through six guide pages in a ViewPager with dot indicators. The page set and the
 * enter button are chosen by how many times the app has been entered. initPreferences must run
 * before loadRecordCount because the count is written through the editor it creates, and
 * recordCount then drives both the button choice and setupPager. The page shown is saved as
 * guide_index on pause and restored on the next create, while the back key resets it to 0 and ends
 * the process.
 */
package com.nordeno.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvevex.android.camera.CameraApplication;
import com.prestigio.multikey.control.R;
import com.quanolin.vtble.VtLog;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private BluetoothPagerAdapter pagerAdapter;
	private ReversePagerAdapter secondPagerAdapter;
	/**
	 * 页面集合，两种加载的页面
	 */
	List<View> pageViews;
	/**
	 * 当前选中的页面
	 */
	int pageIndex;
	/**
	 * The view pager.
	 */
	ViewPager viewPager;
	CameraApplication app;
	/**
	 * 页面指示圆点
	 */
	private ImageView[] indicators;
	/**
	 * 当前页面索引
	 */
	private int currentIndex;
	/**
	 * 从来没有进入过应用的按钮，第一采用的另外一套加载方法
	 */
	Button firstEnterButton;
	/**
	 * 已经进入过应用的按钮，第二次采用一个新的加载方法
	 */
	Button twoEnterButton;
	/**
	 * 取消enter按钮
	 */
	Button cancelEnterButton;
	/**
	 * 存储进入程序的状态
	 */
	SharedPreferences preferences;
	/**
	 * 写入进入程序次数的editor
	 */
	SharedPreferences.Editor editor;

	/**
	 * Stays true until checkBluetoothLe asks the package manager for the LE feature.
	 */
	boolean hasBluetoothLe = true;
	/**
	 * 定义一个记录进入程序次数的变量
	 */
	int recordCount = 0;

	private int counter = 0;
	boolean launchedWithExtras = false;
	/**
	 * The helper receiver, click listeners and handler are each built with this activity so they
	 * can reach its fields.
	 */
	private final BroadcastReceiver receiver = new GuideMessageReceiver(this);

	/**
	 * 第一次enter按钮的监听事件
	 */
	View.OnClickListener firstEnterListener = new GuideNextClickListener(this);

	Handler handler = new GuideHandler(this);
	/**
	 * 第二次enter按钮的监听事件
	 */
	View.OnClickListener twoEnterListener = new GuideStartClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// 注册接受服务发送消息
		registerReceiver(receiver, createReceiverFilter());
		app = ((CameraApplication) this.getApplicationContext());
		// 初始化存储并加载进入程序次数
		initPreferences();
		loadRecordCount();

		// 加载enter按钮
		firstEnterButton = (Button) this.findViewById(R.id.guide_first_enter_btn);
		firstEnterButton.setOnClickListener(firstEnterListener);
		twoEnterButton = (Button) this.findViewById(R.id.guide_two_enter_btn);
		twoEnterButton.setOnClickListener(twoEnterListener);
		cancelEnterButton = (Button) this
				.findViewById(R.id.guide_cancle_enter_btn);
		// 如果第一次进入程序,默认显示第一个enter按钮
		if (recordCount < 1) {
			// 显示第一次的按钮
			twoEnterButton.setVisibility(View.GONE);
			cancelEnterButton.setVisibility(View.GONE);
			firstEnterButton.setVisibility(View.VISIBLE);
		} else {
			// 显示第二个按钮
			firstEnterButton.setVisibility(View.GONE);
			cancelEnterButton.setVisibility(View.GONE);
			twoEnterButton.setVisibility(View.VISIBLE);
		}
		// 判断启动的状态
		Intent intent = GuideActivity.this.getIntent();
		// With no extras getExtras returns null, so a plain launch leaves launchedWithExtras
		// false.
		if (intent != null && intent.getExtras() != null) {
			launchedWithExtras = true;
		}
		// setupPager needs recordCount, setupIndicators needs the pageViews it fills, and
		// restorePageIndex comes last so a jump to a saved page finds the indicator array already
		// built.
		setupPager();
		setupIndicators();
		restorePageIndex();
	}

	/**
	 * 加载上次启动的page
	 */
	public void restorePageIndex() {
		// 获取当前导航界面已经启动页面的时候的最后位置
		SharedPreferences spScreen = getSharedPreferences(getPackageName(), 0);
		// 加载上一次导航界面记录的位置的索引
		int savedIndex = spScreen.getInt("guide_index", 0);
		app = ((CameraApplication) this.getApplicationContext());
		// 加载指定显示的页面
		if (savedIndex != 0) {
			// A saved 0 is skipped since the pager already starts there; a saved 4, for example,
			// is stored in the app and page 4 is shown.
			app.setGuideIndex(savedIndex);
			viewPager.setCurrentItem(app.getGuideIndex());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 创建广播接收过滤器
	 */
	private IntentFilter createReceiverFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.acme.sample.app.receiver");
		return intentFilter;
	}

	public void checkBluetoothLe() {
		hasBluetoothLe = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		// Reports whether the default Bluetooth adapter is switched on.
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	/**
	 * loadRecordCount():
	 * <p>
	 * 加载进入程序次数
	 * </p>
	 * preferences.getBoolean("first_enter", true):sheredpreferences布尔值的状态
	 * preferences.getInt("record_key",0):记录程序进入次数存入到sheredpreferences xml保存记录
	 */
	public void loadRecordCount() {
		// The package-named file, the one initPreferences' editor writes to.
		preferences = getSharedPreferences(getPackageName(), 0);
		// editor comes from initPreferences, which must have run first. Example: first_enter false
		// and record_key 2 store 3 and leave recordCount at 3; with first_enter true or missing
		// the stored count stays as is, so a fresh install gives 0 and the first-time buttons and
		// pages.
		boolean firstEnter = preferences.getBoolean("first_enter", true);
		recordCount = preferences.getInt("record_key", 0);
		System.out.println("flag=" + firstEnter + "count=" + recordCount);
		if (!firstEnter) {
			// The count goes up by one only once first_enter is false.
			int record = preferences.getInt("record_key", 0) + 1;
			editor.putInt("record_key", record);
			editor.commit();
		}
		// Re-read so recordCount includes the increment just committed.
		recordCount = preferences.getInt("record_key", 0);
	}

	private void setupPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 定义了一个集合，存放加载的6个页面
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 首次enter按钮加载
		if (recordCount < 1) {
			// A count below 1 loads the first page set with BluetoothPagerAdapter; 1 or more loads
			// the second set with ReversePagerAdapter. Both sets hold six pages, which
			// onPageSelected relies on when it treats position 5 as the last.
			pageViews.add(inflater.inflate(R.layout.guide_one, null));
			pageViews.add(inflater.inflate(R.layout.guide_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_three, null));
			pageViews.add(inflater.inflate(R.layout.guide_four, null));
			pageViews.add(inflater.inflate(R.layout.guide_five, null));
			pageViews.add(inflater.inflate(R.layout.guide_six, null));
			pagerAdapter = new BluetoothPagerAdapter(pageViews, this);
			viewPager.setAdapter(pagerAdapter);
		} else if (recordCount >= 1) {
			pageViews.add(inflater.inflate(R.layout.guide_one_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_two_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_three_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_four_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_five_two, null));
			pageViews.add(inflater.inflate(R.layout.guide_six_two, null));
			secondPagerAdapter = new ReversePagerAdapter(pageViews, this);
			viewPager.setAdapter(secondPagerAdapter);
		}
		// The activity itself listens, so onPageSelected sees every page change.
		viewPager.setOnPageChangeListener(this);
	}

	private void initPreferences() {
		// MODE_PRIVATE equals 0, so this and every other getSharedPreferences call here open the
		// same package-named file.
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = preferences.edit();
	}

	private void setupIndicators() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll);
		// Expects the ll layout to hold at least as many ImageView children as there are pages, in
		// page order; the disabled dot marks the current page, so dot 0 starts disabled.
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);

		}
		currentIndex = 0;
		indicators[currentIndex].setEnabled(false);
	}

	@Override
	protected void onPause() {
		// Saves pageIndex, last set by onPageSelected, with commit so it is written synchronously;
		// restorePageIndex reads it back on the next create.
		SharedPreferences spScreen = getSharedPreferences(getPackageName(), 0);
		SharedPreferences.Editor ed = spScreen.edit();
		// 记录启动界面的时候最后的索引
		ed.putInt("guide_index", pageIndex);
		ed.commit();
		super.onPause();
	}

	private void updateIndicator(int position) {
		VtLog.log("GuideActivity", "etposition==" + position
				+ "index==" + currentIndex);
		// Example: moving to page 4 while currentIndex is 2 disables dot 4, re-enables dot 2 and
		// sets currentIndex to 4. A repeat of the current position, or one outside 0 to the last
		// page, changes nothing.
		if (position >= 0 && position <= pageViews.size() - 1
				&& currentIndex != position) {
			indicators[position].setEnabled(false);
			indicators[currentIndex].setEnabled(true);
			currentIndex = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 5 is the last of the six pages. There the adapter is notified and handler code 1
		// is sent. Every other page sends code 2.
		if (position == 5) {
			viewPager.getAdapter().notifyDataSetChanged();
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			pageIndex = position;
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			pageIndex = position;
		}
		updateIndicator(position);
	}

	/**
	 * 按返回键时清除记录的索引，回到桌面并退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Resetting guide_index to 0 makes the next launch start at the first page instead of
			// the one saved in onPause.
			SharedPreferences spScreen = getSharedPreferences(getPackageName(),
					0);
			SharedPreferences.Editor ed = spScreen.edit();
			// 重置记录的索引
			ed.putInt("guide_index", 0);
			ed.commit();

			finish();

			// After finishing, the home screen is brought up in a new task and System.exit ends
			// the process, so the return below is reached only for other keys.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			System.exit(0);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
