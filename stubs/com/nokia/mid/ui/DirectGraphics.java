package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectGraphics (a device API that no package serves). drawImage
 * draws the whole image with a Nokia manipulation (flips 8192 and 16384, rotations 90, 180 and 270
 * counter-clockwise, and the sums 8192 + 270 and 16384 + 270) turned into the matching MIDP 2.0
 * Sprite transform. Values 0 to 7 are taken as Sprite transforms already.
 */
public class DirectGraphics {
    private static final int[][] MANIPULATIONS = {
            {8192, Sprite.TRANS_MIRROR}, {16384, Sprite.TRANS_MIRROR_ROT180}, {180, Sprite.TRANS_ROT180},
            {270, Sprite.TRANS_ROT90}, {90, Sprite.TRANS_ROT270}, {8192 + 270, Sprite.TRANS_MIRROR_ROT270},
            {16384 + 270, Sprite.TRANS_MIRROR_ROT90}};

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int transform = manipulation >= 0 && manipulation <= 7 ? manipulation : Sprite.TRANS_NONE;
        for (int i = 0; i < MANIPULATIONS.length; i++) {
            if (MANIPULATIONS[i][0] == manipulation) {
                transform = MANIPULATIONS[i][1];
            }
        }
        graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
