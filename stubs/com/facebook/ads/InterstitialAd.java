// Stands in for the Facebook Audience Network SDK's InterstitialAd: loads without a network call, shows a full-screen dialog.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

public class InterstitialAd implements Ad {
	private final Context context;
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never fetches and never calls onError: onAdLoaded always follows on the main thread, while
	 * the SDK loads over the network and can fail.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adListener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean show() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		Button close = new Button(context);
		close.setText("Facebook test ad - Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(close);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				adListener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		dialog.show();
		adListener.onInterstitialDisplayed(this);
		return true;
	}
}
