/*
 * Drives the help pages with a single index, currentPage, into pages. onCreate records that the
 * tips were seen, wires the back button and the next area to onClick, and draws page 0. Each click
 * moves the index by one within 0 to pages.length - 1 and redraws through showPage, which sets the
 * image as the background and picks the label of the next control.
 */
package com.welvenix.location.howtouse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvenix.location.AppUtils;
import com.welvenix.location.MyActivity;
import com.welvenix.location.R;

/**
 * 使用帮助：逐页显示使用说明图片，看完最后一页后返回结果1
 */
public class HowToUseActivity extends MyActivity implements View.OnClickListener {
	/** 各页说明图片 */
	protected int[] pages = new int[] { R.drawable.how_to_use1,
			R.drawable.how_to_use2, R.drawable.how_to_use3,
			R.drawable.how_to_use4, R.drawable.how_to_use5,
			R.drawable.how_to_use6, R.drawable.how_to_use7,
			R.drawable.how_to_use8, };

	protected int currentPage = 0;
	protected View pageView = null;
	protected TextView nextText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_tips);
		// 记下已经看过使用帮助
		AppUtils.setShowUseTips(this);

		pageView = findViewById(R.id.linearLayout_bg);
		nextText = (TextView) findViewById(R.id.textView0);
		findViewById(R.id.button_pre).setOnClickListener(this);
		findViewById(R.id.linear_next).setOnClickListener(this);
		showPage();
	}

	protected void showPage() {
		pageView.setBackgroundResource(pages[currentPage]);
		// With eight pages index 7 is last, so the next control shows the start label and its next
		// click finishes the activity instead of advancing.
		if (currentPage == pages.length - 1) {
			nextText.setText("开始使用");
		} else {
			nextText.setText("下一页");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_pre) {
			if (currentPage > 0) {
				currentPage--;
				showPage();
			}
		} else if (currentPage < pages.length - 1) {
			currentPage++;
			showPage();
		} else {
			// 非0的结果让限行介绍页接着打开主界面
			setResult(1);
			finish();
		}
	}
}
