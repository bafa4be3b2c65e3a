/*
 * A DialogFragment that shows the shared login result's account next to its channel name, and
 * passes both buttons and the dismissal to a listener. The login type travels in the fragment
 * arguments, so it survives re-creation; the listener is a plain field, so setListener has to be
 * called before the dialog shows.
 */
package com.dh.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dh.platform.DHPlatform;

/**
 * Tells the player which saved account logs in, with a confirm and a change-account button.
 */
public class HistoryDialog extends DialogFragment {
	private static final String LOGIN_TYPE = "login_type";
	private HistoryDialogListener listener;

	public interface HistoryDialogListener {
		void onConfirm();

		void onChangeAccount();

		void dismiss();
	}

	/**
	 * The login type is a channel id such as 3029; channelName maps it, and an unknown id shows
	 * the account alone.
	 */
	public static HistoryDialog newInstance(int loginType) {
		HistoryDialog dialog = new HistoryDialog();
		Bundle args = new Bundle();
		args.putInt(LOGIN_TYPE, loginType);
		dialog.setArguments(args);
		return dialog;
	}

	public void setListener(HistoryDialogListener listener) {
		this.listener = listener;
	}

	public void showDialog(Activity activity, String tag) {
		show(activity.getFragmentManager(), tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String channel = DHPlatform.channelName(getArguments().getInt(LOGIN_TYPE));
		// The account is read when the dialog is created, so the shared login result has to be
		// filled before the dialog shows.
		String account = DHPlatform.getInstance().getSDKCfg().getLoginResult().account;
		return new AlertDialog.Builder(getActivity())
				.setTitle("Welcome back")
				.setMessage(account + (channel.isEmpty() ? "" : " (" + channel + ")"))
				.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing either button also dismisses the dialog, so onDismiss follows
						// onConfirm or onChangeAccount.
						listener.onConfirm();
					}
				})
				.setNegativeButton("Change account", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onChangeAccount();
					}
				})
				.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, whether by a button, the back key or removal of the fragment.
		listener.dismiss();
	}
}
