/*
 * Stand-in for the analytics SDK's tracker, which no registry serves whole. It sends nothing:
 * the app only asks its Application for its one tracker.
 */
package com.google.android.gms.analytics;

/**
 * Empty, unlike the real Tracker, which has send and set methods.
 */
public class Tracker {
}
