/*
 * String keys for a list entry's term, image, position and name fields.
 */
package com.midenex.indianpresidents_free;

public class ConstantColumns {
	

	 public static final String FIRST_BOX_TERM = "term";
	 public static final String FIRST_BOX_IMG = "img" ;
	 public static final String FIRST_BOX_NUM = "pos" ;
	 public static final String FIRST_BOX_NAME =  "name" ;
	
}
