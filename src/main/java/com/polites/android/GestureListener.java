/*
 * Callback contract taking one scale value and two separate x,y float pairs.
 */
package com.polites.android;

public interface GestureListener {

	void onScale(float scale);
	
	void onPosition(float x, float y);
	
	void onTouch(float x, float y);

}
