// Stands in for the Facebook Audience Network SDK's Ad: the ad handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
