/*
 * Entry point: it builds one GameCanvas, shows it when the platform starts the MIDlet, passes
 * pause on to the canvas view and ends itself on destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Midlet入口
 */

public class GameMidlet extends MIDlet {
    private static GameMidlet midlet;          // Midlet引用
    private static Display display;            // 显示引用
    private static GameCanvas gameView = null; // 游戏画布引用

    public GameMidlet() {
        gameView = new GameCanvas();
        midlet = this;

        // Hands GameCanvas a static reference to this MIDlet.
        GameCanvas.midlet = this;

        display = Display.getDisplay(this);
    }

    protected void startApp() {
        display.setCurrent(gameView);
    }

    protected void pauseApp() {
        gameView.view.pause();
    }

    protected void destroyApp(boolean cond) {
        midlet.notifyDestroyed();
        midlet = null;
    }
}
