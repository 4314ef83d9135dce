import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 图片加载与绘制工具。
 * Regions are drawn the way AnimatedSprite.drawFrame draws them: the clip is cut to the target box
 * and the whole image is drawn offset, so no source rectangle can throw; the full-screen clip is
 * restored after.
 */
public final class ImageLoader {

    /**
     * 加载图片，读取失败时返回 null。
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static void drawImage(Graphics g, Image img, int x, int y) {
        if (img != null) {
            g.drawImage(img, x, y, 20);
        }
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, false);
    }

    public static void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, false);
    }

    public static void drawRegionAt(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, false);
    }

    public static void drawRegionTransformed(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, false);
    }

    public static void drawRegionAlphaTransformed(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, false);
    }

    /**
     * The piece mirrored left to right while drawMode is not 0.
     */
    public static void drawImageAlpha(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor, int drawMode) {
        drawPart(g, img, x, y, srcX, srcY, w, h, anchor, drawMode != 0);
    }

    /**
     * Eight-argument form: the size comes before the source corner, anchor TOP|LEFT.
     */
    public static void drawRegion(Graphics g, Image img, int x, int y, int w, int h, int srcX, int srcY) {
        drawPart(g, img, x, y, srcX, srcY, w, h, 20, false);
    }

    public static void drawClip(Graphics g, Image img, int x, int y, int w, int h, int srcX, int srcY) {
        drawPart(g, img, x, y, srcX, srcY, w, h, 20, false);
    }

    private static void drawPart(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int anchor, boolean mirror) {
        if (img == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= w / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        g.setClip(x, y, w, h);
        if (mirror) {
            // The mirrored image holds the piece at imageWidth - srcX - w.
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR,
                    x - (img.getWidth() - srcX - w), y - srcY, 20);
        } else {
            g.drawImage(img, x - srcX, y - srcY, 20);
        }
        flush(g);
    }

    /**
     * Draws value in digit cells: digit d is the cellW x cellH cell at x = d * cellW of digits,
     * each cell gap pixels after the previous one.
     */
    public static void drawPips(Graphics g, Image digits, int value, int x, int y, int cellW, int cellH, int gap) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                drawPart(g, digits, x + i * (cellW + gap), y, (c - '0') * cellW, 0, cellW, cellH, 20, false);
            }
        }
    }

    /**
     * The hit number: the same digit cells as drawPips.
     */
    public static void drawRegionAlpha(Graphics g, Image digits, int value, int x, int y, int cellW, int cellH, int gap) {
        drawPips(g, digits, value, x, y, cellW, cellH, gap);
    }

    /**
     * A bar of the given length and height.
     */
    public static void drawGauge(Graphics g, int color, int x, int y, int length, int height) {
        g.setColor(color);
        g.fillRect(x, y, length, height);
    }

    /**
     * A filled box with three edges, outermost first.
     */
    public static void drawFrameBox(Graphics g, int x, int y, int w, int h, int fill, int edge1, int edge2, int edge3) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        int[] edges = {edge1, edge2, edge3};
        for (int i = 0; i < edges.length; i++) {
            g.setColor(edges[i]);
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
    }

    /**
     * A box shaded from top to bottom; x of -1 centres it on the screen.
     */
    public static void drawGradientBox(Graphics g, int x, int y, int w, int h, int top, int bottom) {
        if (x == -1) {
            x = (240 - w) >> 1;
        }
        for (int i = 0; i < h; i++) {
            g.setColor(blend(top, bottom, i, h));
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
    }

    private static int blend(int from, int to, int i, int n) {
        int color = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 255;
            int b = (to >> shift) & 255;
            color |= (a + (b - a) * i / n) << shift;
        }
        return color;
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * The thunder bar: four colours from the outside to the core.
     */
    public static void drawBar(Graphics g, int x, int y, int w, int h, int c1, int c2, int c3, int c4) {
        int[] colors = {c1, c2, c3, c4};
        for (int i = 0; i < colors.length; i++) {
            int inset = w * i / 8;
            g.setColor(colors[i]);
            g.fillRect(x + inset, y, w - 2 * inset, h);
        }
    }

    /**
     * A frame of two edges that leaves the inside as it is.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int style, int outer, int inner) {
        g.setColor(outer);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(inner);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /**
     * Back to the full screen.
     */
    public static void flush(Graphics g) {
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Fills the screen with the colour, a scene's background.
     */
    public static void setColor(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, 240, 320);
    }
}
