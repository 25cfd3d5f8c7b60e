/*
 * Receives each result string sent back to the game.
 */
package com.telrivik.listener;

public interface sdkListener {
	public void CenterResult(String result);
}
