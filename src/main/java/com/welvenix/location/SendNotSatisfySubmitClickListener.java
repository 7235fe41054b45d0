/*
 * Checks the feedback length before passing the text to SendNotSatisfyActivity.submitContent.
 */
package com.welvenix.location;

import android.view.View;

class SendNotSatisfySubmitClickListener implements View.OnClickListener
{
	final SendNotSatisfyActivity      owner;

	SendNotSatisfySubmitClickListener(SendNotSatisfyActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		String content = owner.detailEdit.getText().toString();
		// Length counts characters of the untrimmed text, spaces included: "1234" (4) is rejected
		// and "12345" passes.
		if (content.length() < 5)
		{
			AppUtils.showToast(owner, "请输入多于5个字的描述");
			return;
		}
		owner.submitContent(content);
	}
}
