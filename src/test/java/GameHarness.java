import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once in MicroEmulator's headless mode and drives its canvas by hand: the frame
 * thread is stopped, and frame() runs one update and one paint into an offscreen 240x320 image.
 */
public abstract class GameHarness {
    static GameCanvas canvas;
    static GameCanvas2 view;
    static Image screen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (canvas != null) {
            return;
        }
        Thread emulator = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[]{"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "GameMidlet"});
            }
        });
        emulator.setDaemon(true);
        emulator.start();
        for (int i = 0; i < 200 && (GameCanvas.midlet == null || GameCanvas.canvas == null); i++) {
            Thread.sleep(50);
        }
        canvas = GameCanvas.canvas;
        view = canvas.view;
        GameCanvas.running = false;
        Thread.sleep(3 * GameCanvas.FRAME_TIME);
        screen = Image.createImage(240, 320);
    }

    /** One tick and one paint. */
    static void frame() {
        synchronized (view) {
            view.update();
            GameCanvas2.graphics = screen.getGraphics();
            GameScreen.directGraphics = com.nokia.mid.ui.DirectUtils.getDirectGraphics(GameCanvas2.graphics);
            view.paint();
        }
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Presses and releases a key by its phone key code, then runs a frame. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frame();
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
}
