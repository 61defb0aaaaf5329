// Stands in for the Vserv SDK's VservAdView (interstitial use): caches without a network call, shows a full-screen dialog.
package com.vserv.android.ads.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.vserv.android.ads.common.VservAdListener;

public class VservAdView {
	public static final int UX_INTERSTITIAL = 1;

	private final Context context;
	private VservAdListener adListener;

	public VservAdView(Context context, String zoneId, int uxType) {
		this.context = context;
	}

	public void setAdListener(VservAdListener adListener) {
		this.adListener = adListener;
	}

	public void setZoneId(String zoneId) {
	}

	public void setTimeOut(int timeOut) {
	}

	/**
	 * Ignores the orientation and always reports success on the main thread; this stub never calls
	 * didFailedToCacheAd, the listener's callback for a failed cache.
	 */
	public void cacheAdWithOrientation(int orientation) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adListener.adViewDidCacheAd(VservAdView.this);
			}
		});
	}

	public void showAd() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		Button close = new Button(context);
		close.setText("Vserv test ad - Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(close);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				adListener.willDismissOverlay(VservAdView.this);
			}
		});
		adListener.willPresentOverlay(this);
		dialog.show();
		adListener.adViewDidLoadAd(this);
	}
}
