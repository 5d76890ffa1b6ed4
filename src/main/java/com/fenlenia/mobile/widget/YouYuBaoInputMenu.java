/*
 * Input bar for chat and comments, inflated from its own layout. init must be called to fill the
 * emoji grid; tapping an emoji inserts its text at the cursor. onClick serves all three registered
 * views: send passes non-blank text to the listener and clears the field, the face button toggles
 * the grid, and a tap on the text field hides the grid.
 */
package com.fenlenia.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlenia.mobile.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comment and chat input: a text field with an emoji panel and a send button.
 */
public class YouYuBaoInputMenu extends LinearLayout implements View.OnClickListener {

	private EditText editText;
	private GridView faceGrid;
	private ChatInputMenuListener listener;

	public YouYuBaoInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.youyubao_input_menu, this);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		faceGrid = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.rl_face).setOnClickListener(this);
		// The text field shares the click handler, so a tap on it falls into the last branch of
		// onClick and closes the emoji grid.
		editText.setOnClickListener(this);
	}

	/** Fills the emoji panel; null gives the default emoji set. */
	public void init(List<EaseEmojicon> emojicons) {
		if (emojicons == null) {
			emojicons = new ArrayList<EaseEmojicon>();
			// Default set: one emoji per entry of EaseSmileUtils.EMOTICONS, with the key as the
			// text code and the value as the drawable resource.
			for (Map.Entry<String, Integer> e : EaseSmileUtils.EMOTICONS.entrySet()) {
				emojicons.add(new EaseEmojicon(e.getValue(), e.getKey()));
			}
		}
		final List<EaseEmojicon> list = emojicons;
		// Resource id 0 is passed because getView inflates its own row layout.
		faceGrid.setAdapter(new ArrayAdapter<EaseEmojicon>(getContext(), 0, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_expression, null);
				}
				((ImageView) convertView.findViewById(R.id.iv_expression)).setImageResource(getItem(position).getIcon());
				return convertView;
			}
		});
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Inserts at the selection start, so when a range is selected the emoji goes
				// before it and nothing is replaced.
				editText.getText().insert(editText.getSelectionStart(),
						EaseSmileUtils.getSmiledText(getContext(), list.get(position).getEmojiText()));
			}
		});
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	public EditText getEditText() {
		return editText;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			String s = editText.getText().toString();
			// Blank or whitespace-only text is neither sent nor cleared; otherwise the field is
			// emptied, the grid hidden, and the untrimmed text sent.
			if (!TextUtils.isEmpty(s.trim())) {
				editText.setText("");
				faceGrid.setVisibility(View.GONE);
				if (listener != null) {
					listener.onSendMessage(s);
				}
			}
		} else if (id == R.id.rl_face) {
			faceGrid.setVisibility(faceGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else {
			faceGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * This class itself calls only onSendMessage; the other two callbacks are left to
	 * implementers.
	 */
	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		void onBigExpressionClicked(EaseEmojicon emojicon);
	}
}
