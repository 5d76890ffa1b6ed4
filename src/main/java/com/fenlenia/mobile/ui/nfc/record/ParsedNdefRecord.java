/*
 * Contract for a parsed record that builds its own view from an activity, an inflater, a parent
 * group and an int offset.
 */
package com.fenlenia.mobile.ui.nfc.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 解析出来的类
 */
public interface ParsedNdefRecord {
    public View getView(Activity activity, LayoutInflater inflater, ViewGroup parent, int offset);
}
