/*
 * Callbacks for play, pause, next, previous and end-of-rest clicks, plus the getIsPre query.
 */
package com.elneria.video.player.control;

public interface PlayerControlListener {
    public void clickPlay();

    public void clickPause();

    public void clickNext();

    public void clickPre();

    public void endRelax();

    public boolean getIsPre();
}
