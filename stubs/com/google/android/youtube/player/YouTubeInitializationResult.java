/*
 * Stand-in for the YouTube Android Player API (no registry serves it): the stand-in player
 * never fails to initialize, so no result is ever made.
 */
package com.google.android.youtube.player;

/**
 * Has no constants, unlike the real enum.
 */
public enum YouTubeInitializationResult {
}
