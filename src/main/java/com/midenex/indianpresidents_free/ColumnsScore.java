/*
 * Column-name constants for score records: player name, score, date played and a per-record id.
 */
package com.midenex.indianpresidents_free;

public class ColumnsScore {

	public static final String COL1 = "player_name";
	public static final String COL2 = "score";
	public static final String COL3 = "date_played";
	public static final String COL4 = "id"; // to unique identify/count each
											// record
	
}
