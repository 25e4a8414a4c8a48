// Stand-in for Google Analytics' Tracker: nothing is sent.
package com.google.android.gms.analytics;

public class Tracker {
}
