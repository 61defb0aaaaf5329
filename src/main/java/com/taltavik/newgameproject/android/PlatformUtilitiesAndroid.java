package com.taltavik.newgameproject.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.taltavik.admanager.android.AdManager;
import com.taltavik.platform.PlatformUtilities;

import java.util.concurrent.CountDownLatch;

/**
 * The device's services for the game. The two questions block the calling game thread until the
 * user answers; asked on the UI thread they cannot wait, so they return the cancel answer at once.
 */
public class PlatformUtilitiesAndroid implements PlatformUtilities {

	/** The launcher activity; set in AndroidLauncher.onCreate before the game starts. */
	public static Context context;

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public void rateApp() {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context)
						.setTitle("Rate " + getAppName())
						.setMessage("Enjoying the game? Please rate it in the store.")
						.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String packageName = context.getPackageName();
								try {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
								} catch (ActivityNotFoundException ex) {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
								}
							}
						})
						.setNegativeButton("Later", null)
						.show();
			}
		});
	}

	public void showFeedbackForm() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@samplestudio.example"));
				intent.putExtra(Intent.EXTRA_SUBJECT, getAppName() + " " + getAppVersion() + " feedback");
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					new AlertDialog.Builder(context).setTitle("Feedback").setMessage("Please write to support@samplestudio.example").setPositiveButton("OK", null).show();
				}
			}
		});
	}

	/**
	 * The first two items are the dialog's buttons (first = positive, second = negative) under
	 * the message. Returns the chosen index, -1 on cancel.
	 */
	public int showOptionDialog(final String message, final String title, final String[] itemList) {
		final int[] answer = {-1};
		if (!ask(new Question() {
			public AlertDialog.Builder build(AlertDialog.Builder builder) {
				DialogInterface.OnClickListener choose = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// the positive button is -1, the negative -2
						answer[0] = -1 - which;
					}
				};
				builder.setTitle(title).setMessage(message).setPositiveButton(itemList[0], choose);
				if (itemList.length > 1)
					builder.setNegativeButton(itemList[1], choose);
				return builder;
			}
		}))
			return -1;
		return answer[0];
	}

	/** Returns the text typed, or null on cancel. */
	public String getUserInput(final String question) {
		final String[] answer = {null};
		if (!ask(new Question() {
			public AlertDialog.Builder build(AlertDialog.Builder builder) {
				final EditText input = new EditText(context);
				input.setSingleLine();
				return builder.setMessage(question)
						.setView(input)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								answer[0] = input.getText().toString();
							}
						})
						.setNegativeButton("Cancel", null);
			}
		}))
			return null;
		return answer[0];
	}

	public String getDeviceUID() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void downloadAd(String ad) {
		AdManager.downloadAd(ad);
	}

	public void showAd(String ad) {
		AdManager.showAd(ad);
	}

	public void initAd() {
		AdManager.init();
	}

	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			return "";
		}
	}

	private interface Question {
		AlertDialog.Builder build(AlertDialog.Builder builder);
	}

	/**
	 * Shows the dialog on the UI thread and waits until it is gone (answered or cancelled). Returns
	 * false, showing nothing, when called on the UI thread, which must not wait for itself.
	 */
	private boolean ask(final Question question) {
		if (Looper.myLooper() == Looper.getMainLooper())
			return false;
		final CountDownLatch answered = new CountDownLatch(1);
		runOnUiThread(new Runnable() {
			public void run() {
				question.build(new AlertDialog.Builder(context))
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								answered.countDown();
							}
						})
						.show();
			}
		});
		try {
			answered.await();
		} catch (InterruptedException ex) {
			return false;
		}
		return true;
	}

	private static void runOnUiThread(Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}
}
