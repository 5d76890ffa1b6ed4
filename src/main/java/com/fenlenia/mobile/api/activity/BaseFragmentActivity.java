/*
 * Gives a FragmentActivity two ways to show a progress message. The managed-dialog path passes the
 * text in a Bundle under MSG to showDialog(DIALOG_PROGRESS): onCreateDialog builds the dialog once
 * through getProgressDialog, and onPrepareDialog rewrites its text before every show. The fragment
 * path wraps the same dialog in ProgressDialogFragment and shows it through the support
 * FragmentManager. toCloseProgressMsg closes the managed dialog, and toDismissDialogProgress
 * closes the fragment. Resume and pause are reported to MobclickAgent.
 */
package com.fenlenia.mobile.api.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.umeng.analytics.MobclickAgent;
import com.fenlenia.mobile.api.fragment.BaseDialogFragment;

import java.lang.reflect.Method;

/**
 * FragmentActivity
 */
public abstract class BaseFragmentActivity extends
        BaseFragmentActivityWithCore {
    // FragmentActivity 相关
    private static final int DIALOG_PROGRESS = 1000;

    /**
     * Bundle key under which both paths store the message text.
     */
    public static final String MSG = "msg";
    /**
     * Replaced on each toShowDialogProgress call, so toDismissDialogProgress only reaches the most
     * recent fragment.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Dismisses by id; the dialog stays cached by the framework and is reused by the next
     * showDialog.
     */
    private void dismissDialogProgress() {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                dismissDialog(DIALOG_PROGRESS);
            }
        });
    }

    private String getMsgFromBundle(Bundle args) {
        return args.getString(MSG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取进度条
     *
     * @param msg
     * @return
     */
    public Dialog getProgressDialog(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * The framework calls this once per id and then reuses the result; ids other than
     * DIALOG_PROGRESS fall through to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case DIALOG_PROGRESS:
                dialog = onCreateDialogProgress(args);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Shared by both paths, so the managed dialog and ProgressDialogFragment get the same dialog
     * from getProgressDialog.
     */
    protected Dialog onCreateDialogProgress(Bundle args) {
        String msgFromBundle = getMsgFromBundle(args);
        return getProgressDialog(msgFromBundle);
    }

    /**
     * Runs on every showDialog, before the super call, so the cached dialog shows the new text.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case DIALOG_PROGRESS:
                onPrepareDialogProgress(dialog, args);
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog, args);
    }

    private void onPrepareDialogProgress(Dialog progressDialog, Bundle args) {
        // The text is replaced each time the dialog is about to be shown, so a reused dialog
        // displays the message passed to the latest showDialog call.
        if (progressDialog != null) {
            if (progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) progressDialog).setMessage(getMsgFromBundle(args));
            } else {
                try {
                    Method method = progressDialog.getClass().getMethod("setMessage", String.class);
                    method.invoke(progressDialog, getMsgFromBundle(args));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both this runnable and dismissDialogProgress go through runOnUiThreadSafety.
     */
    public void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                dismissDialogProgress();
            }
        });
    }

    /**
     * The first call creates the dialog; later calls reuse it, and only its text changes through
     * onPrepareDialog.
     */
    public void toShowProgressMsg(final String msg) {
        Bundle args = new Bundle();
        args.putString(MSG, msg);
        showDialog(DIALOG_PROGRESS, args);
    }

    /**
     * Inner, non-static class tied to this activity; it builds its dialog by calling the outer
     * onCreateDialogProgress with its own arguments.
     */
    @SuppressLint("ValidFragment")
    public class ProgressDialogFragment extends BaseDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return onCreateDialogProgress(getArguments());
        }
    }

    /**
     * Each call creates a new fragment, which then replaces the one held in
     * progressDialogFragment.
     */
    public void toShowDialogProgress(final String msg) {
        progressDialogFragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(MSG, msg);
        progressDialogFragment.setArguments(args);
        toShowDailogFragment(progressDialogFragment);
    }

    /**
     * Does nothing if toShowDialogProgress has never been called.
     */
    public void toDismissDialogProgress() {
        if (progressDialogFragment != null)
            progressDialogFragment.dismiss();
    }

    /**
     * A null fragment is ignored; the tag is the fragment's class name.
     */
    public void toShowDailogFragment(DialogFragment dialogFragment){
        if (dialogFragment != null)
            dialogFragment.show(getSupportFragmentManager(), dialogFragment
                    .getClass().getName());
    }
}
