// Stand-in for Google Analytics (play-services-analytics is not served in a usable form): a tracker
// that sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
