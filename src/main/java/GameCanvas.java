/*
 * Runs a full-screen canvas whose own thread calls GameCanvas2.update, then repaints and sleeps
 * out the rest of an 80 ms frame. paint, keyPressed and keyReleased pass their work to the same
 * GameCanvas2 instance, and each holds that instance's lock, so a tick, a draw and a key never
 * overlap. paint stores its Graphics in GameCanvas2.graphics and GameScreen.directGraphics before
 * drawing. exitApp needs midlet set and a canvas built.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.nokia.mid.ui.DirectUtils;

/**
 * 游戏画布：全屏，线程以固定帧时驱动 GameCanvas2，绘制与按键交给它。
 */
public class GameCanvas extends Canvas implements Runnable {
    /** Set by GameMidlet after the canvas is constructed. */
    public static GameMidlet midlet;
    /** Milliseconds a frame. */
    static final int FRAME_TIME = 80;
    /** The loop runs while this is set; exitApp clears it. */
    static boolean running = true;
    static GameCanvas canvas;

    public GameCanvas2 view;

    public GameCanvas() {
        setFullScreenMode(true);
        canvas = this;
        view = new GameCanvas2();
        // The thread starts only after view exists, because run uses view at once.
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (view) {
                view.update();
            }
            repaint();
            serviceRepaints();
            long left = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                // A frame that overran still sleeps 10 ms; a 95 ms frame gives left = -15 and a 10
                // ms sleep.
                Thread.sleep(left > 10 ? left : 10);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        synchronized (view) {
            GameCanvas2.graphics = g;
            GameScreen.directGraphics = DirectUtils.getDirectGraphics(g);
            view.paint();
        }
    }

    protected void keyPressed(int keyCode) {
        synchronized (view) {
            view.keyPressed(GameUtil.keyToBit(keyCode));
        }
    }

    protected void keyReleased(int keyCode) {
        synchronized (view) {
            view.keyReleased(GameUtil.keyToBit(keyCode));
        }
    }

    /** Stops the loop and the music and ends the MIDlet. */
    public static void exitApp() {
        running = false;
        canvas.view.musicPlayer.stop();
        midlet.notifyDestroyed();
    }
}
