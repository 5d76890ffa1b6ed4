/*
 * Support-library DialogFragment subclass that adds no fields or methods.
 */
package com.fenlenia.mobile.api.fragment;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
