/*
 * Integer codes 1 through 8 naming the background tracks and result cues the app can play; each
 * value is distinct, so callers can switch on it.
 */
package com.midenex.indianpresidents_free;

public class SoundType 
{
	public static final int PLAY_BACK_NORMAL  = 1;
	public static final int PLAY_BACK_GAME  = 2;
	public static final int PLAY_BACK_ANTHEM  = 3;
	public static final int PLAY_SUCCESS  = 4;
	public static final int PLAY_FAIL  = 5;
	public static final int PLAY_AVERAGESCORE  = 6;
	public static final int PLAY_LOWSCORE  = 7;
	public static final int PLAY_HIGHESTSCORE  = 8;
}
