/*
 * Runs the startup sequence, which is driven by GameCanvas2.splashStep. Step 0 shows the game logo
 * with a prompt to turn sound on or off, and a key press moves to step 1. Step 1 shows two logos
 * in turn until update switches gameState to 12. The class also handles the key bits made by
 * GameUtil.keyToBit, both for a two-step exit confirmation and for a static menu screen. paint,
 * update and the key handlers share displayTicks, actionState and the static state of GameCanvas2.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public final class SplashScreen {


    public int actionState = 0;
    private int reservedB = 0;
    private int reservedC = 0;
    private int displayTicks = 0;

    private Image logoSoft;
    private Image logoCompany;
    private Image logoGame;
    private GameCanvas2 game = null;

    /**
     * If one image fails to load, the error is printed and the later images stay null;
     * drawImageCentered skips null images.
     */
    public SplashScreen(GameCanvas2 game) {
        this.game = game;
        System.gc();
        try {
            this.logoSoft = Image.createImage("/logo/logo_s.png");
            this.logoCompany = Image.createImage("/logo/logo_c.png");
            this.logoGame = Image.createImage("/logo/logo_g.png");
        } catch (IOException e) {
            System.out.println("ddddddddddddd = " + e);
        }

    }


    public final void paint() {

        GameCanvas2.graphics.setColor(0xffffff);
        // The white fill covers the fixed 240x320 screen that every coordinate here assumes.
        GameCanvas2.graphics.fillRect(0, 0, 240, 320);

        if (GameCanvas2.splashStep == 0) {
            drawImageCentered(logoGame);
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "关闭音乐游戏更加流畅", -1, 320 - GameUtil.fontHeight() - 40, 0, -1, 20);
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "是否开启声音？", -1, 320 - GameUtil.fontHeight() - 20, 0, -1, 20);
            // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, which pin the two labels to the
            // lower corners.
            TextRenderer.drawOptionLabels(GameCanvas2.graphics, "开启", "关闭", 2, 238, 318, 36, 40, 0, -1);

            return;
        }
        if (GameCanvas2.splashStep == 1) {
            // displayTicks only grows in update, and only while splashStep is above 0, so the
            // first logo shows for ticks 0..19 and the second from tick 20 on.
            if (this.displayTicks < 20) {
                drawImageCentered(this.logoSoft);
                return;
            }
            {
                drawImageCentered(this.logoCompany);
            }
        }

    }

    public final void update() {
        if (GameCanvas2.splashStep > 0) {
            this.displayTicks++;
            // After 41 updates in step 1 the game moves to state 12 and the logo images are
            // released; the counter is reset only when music is on.
            if (this.displayTicks > 40) {
                GameCanvas2.gameState = 12;
                this.logoSoft = null;
                this.logoCompany = null;
                this.logoGame = null;
                System.gc();
                if (GameCanvas2.musicOn)
                    this.displayTicks = 0;
            }
        }
    }


    public final void handleKeyDown(int keyCode) {
        if (GameCanvas2.splashStep == 0) {
            switch (keyCode) {

                // 65536 moves on and leaves musicOn unchanged; 32768 also turns music on and
                // starts the looping track 'music/0'.
                case 65536:
                    GameCanvas2.splashStep = 1;
                    break;
                case 32768:
                    GameCanvas2.musicOn = true;
                    GameCanvas2.splashStep = 1;
                    if (GameCanvas2.musicOn)
                        game.musicPlayer.play("music/0", true, 1);
                    break;
                default:
                    break;
            }
        }
    }

    public static void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case 65536:
                GameCanvas2.gameState = 3;
                return;

            case 32768:
                try {
                    GameCanvas.midlet.platformRequest("http://www.game-studio.example");
                } catch (ConnectionNotFoundException e) {
                    System.out.println("连接网络出错 = " + e);
                }
                GameCanvas.exitApp();
                return;
            default:
                break;
        }
    }

    public final void handleKeyUp(int keyCode) {
        switch (keyCode) {
            case 65536:
                // actionState 0 means no confirmation is pending, and 65536 returns to state 4
                // when a game is in progress, otherwise to state 3. In state 1, 65536 exits, and
                // 32768 makes the platform request before exiting.
                if (actionState == 0) {
                    GameCanvas2.gameState = game.inGame ? (byte) 4 : (byte) 3;
                    actionState = 0;
                } else if (actionState == 1) {
                    GameCanvas.exitApp();
                }
                return;
            case 32768:
                if (actionState == 0) {
                    actionState = 1;
                } else if (actionState == 1) {
                    try {
                        GameCanvas.midlet.platformRequest("http://www.game-studio.example");
                    } catch (ConnectionNotFoundException e) {
                        System.out.println("连接网络出错 = " + e);
                    }
                    GameCanvas.exitApp();
                }
            default:
                break;
        }
    }

    private static void drawImageCentered(Image image) {
        // Anchor 3 is HCENTER|VCENTER, so the centre of the image sits at the centre of the
        // screen, (120,160).
        if (image != null)
            GameCanvas2.graphics.drawImage(image, 120, 160, 3);
    }

}
