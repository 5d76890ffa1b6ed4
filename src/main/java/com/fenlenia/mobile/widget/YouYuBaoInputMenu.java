package com.fenlenia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlenia.mobile.R;
import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

/**
 * 输入栏：输入框和发送按钮。
 */
public class YouYuBaoInputMenu extends LinearLayout {
	private EditText editText;
	private ChatInputMenuListener listener;

	public YouYuBaoInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<EaseEmojicon> emojicons) {
		LayoutInflater.from(getContext()).inflate(R.layout.youyubao_input_menu, this);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = editText.getText().toString();
				// 空内容不发送
				if (s.length() > 0 && listener != null) {
					editText.setText("");
					listener.onSendMessage(s);
				}
			}
		});
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	public EditText getEditText() {
		return editText;
	}

	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		void onBigExpressionClicked(EaseEmojicon emojicon);
	}
}
