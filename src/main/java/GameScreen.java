/*
 * Holds shared static drawing state: sprite and enemy images that other classes read and assign,
 * the boss-hold flag and the Nokia DirectGraphics handle. prepare loads the enemy sheet on demand
 * through ImageLoader.
 */
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectGraphics;

/**
 * 游戏画面资源：精灵图集、敌人图片与 Nokia 绘图接口。
 */
public final class GameScreen {
    public static Image spriteImage1, spriteImage2, spriteImage3, spriteImage4, spriteImage5, spriteImage6,
            spriteImage7, spriteImage8, spriteImage9, spriteImage10, spriteImage11, spriteImage12, spriteImage13,
            spriteImage14, spriteImage15, spriteImage16, spriteImage17, spriteImage18, spriteImage19, spriteImage20,
            spriteImage21, spriteImage22, spriteImage23, spriteImage24, spriteImage25, spriteImage26, spriteImage27,
            spriteImage28, spriteImage29, spriteImage30, spriteImage31, spriteImage32, spriteImage33, spriteImage34,
            spriteImage35, spriteImage36, spriteImage37, spriteImage39, spriteImage40, spriteImage41, spriteImage42,
            spriteImage43, spriteImage44, spriteImage45, spriteImage46, spriteImage47, spriteImage48;
    public static Image[] spriteArray = new Image[2];
    /** The hit number's digits and glow, loaded by AnimatedSprite.drawHit. */
    public static Image[] enemyImages;
    public static Image enemySheet;
    public static Image bossSheet;
    /** While set, the boss effect holds its frame. */
    public static boolean bossFlag;
    /**
     * The test harness reassigns this every frame from the offscreen graphics, so it has to follow
     * whichever Graphics is current.
     */
    public static DirectGraphics directGraphics;

    /** Gets the enemy sheet ready. */
    public static void prepare() {
        // Only a null sheet is loaded, so repeated calls keep the first image; loadImage returns
        // null on a read error, so a failed load is retried on the next call.
        if (enemySheet == null) {
            enemySheet = ImageLoader.loadImage("/enemy/guangxiao2.png");
        }
    }
}
