package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's Nokia UI API: drawing with an image manipulation (the game passes 0,
 * none).
 */
public interface DirectGraphics
{
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
