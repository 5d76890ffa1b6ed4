package com.fenlenia.mobile.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenlenia.mobile.api.R;

/** Loading dialog: a spinner and one line of text (layout progress_dialog). */
public class MyProgressDialog extends Dialog {

	private TextView tvMessage;

	public MyProgressDialog(Context context) {
		super(context, R.style.ProgressDialog);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		tvMessage = (TextView) findViewById(R.id.textView);
	}

	/** Also called by reflection from BaseActivity. */
	public void setMessage(String msg) {
		tvMessage.setText(msg);
	}
}
