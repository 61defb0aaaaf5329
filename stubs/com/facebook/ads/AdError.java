// Stands in for the Facebook Audience Network SDK's AdError: the error type of InterstitialAdListener.onError.
package com.facebook.ads;

public class AdError {
}
