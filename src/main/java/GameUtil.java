/*
 * Shared static helpers for the game: random numbers, mapping key codes to bit flags, font metrics
 * for text, and two counters that each fire once every N calls. All state here is static, so every
 * caller shares the same Random, the same font and the same two counters.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;

/**
 * 常用工具
 */
public final class GameUtil {

    private static Random random = new Random();

    /**
     * 未使用。
     */
    private static byte reserved = 0;

    /**
     * 为真时 AnimatedSprite.drawFrame 用 Nokia DirectGraphics 的变换码，否则用 MIDP Sprite 的变换码。
     */
    public static boolean nokiaManipulation = true;

    /**
     * 绘制文本所用的字体。
     */
    public static Font font = Font.getFont(64, 0, 8);

    /**
     * 保存记录滴答（tick）计数。
     */
    private static int tickCounter = 0;

    /**
     * 帧计数。
     */
    private static int frameCounter = 0;

    /**
     * 取得小于max的非负随机数
     *
     * @param max 最大值
     * @return 随机数
     */
    public static int randomBelow(int max) {
        // The remainder lies in -(max-1)..max-1, so taking its absolute value gives 0..max-1; a
        // max of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % max);
    }

    /**
     * 获取随机数模 max
     *
     * @param max 最大值
     * @return 随机数模
     */
    public static int randomModulo(int max) {
        // Unlike randomBelow, the sign follows nextInt, so a max of 10 gives values from -9 to 9.
        return random.nextInt() % max;
    }

    /**
     * 将键码转换为位标志。
     *
     * @param keyCode 输入的键码。
     * @return 对应的位标志。
     */

    public static final int keyToBit(int keyCode) {
        // Each negative code gets a flag that joins one high bit with the bit of a digit key: 1028
        // is 1024|4, and 4 is what 50 returns; likewise 2304 = 2048|256, 4112 = 4096|16, 8256 =
        // 8192|64 and 16416 = 16384|32.
        switch (keyCode) {
            case -203:
            case -22:
            case -7:
                return 65536;
            case -202:
            case -21:
            case -6:
                return 32768;
            case -1:
                return 1028;
            case -2:
                return 2304;
            case -3:
                return 4112;
            case -4:
                return 8256;
            case -5:
                return 16416;
        }
        // Codes 48..57, 42 and 35 are the characters '0'..'9', '*' and '#', and each gets a single
        // bit of its own; any other code gives 0.
        switch (keyCode) {
            default:
                break;
            case 48:
                return 1;
            case 49:
                return 2;
            case 50:
                return 4;
            case 51:
                return 8;
            case 52:
                return 16;
            case 53:
                return 32;
            case 54:
                return 64;
            case 55:
                return 128;
            case 56:
                return 256;
            case 57:
                return 512;
            case 42:
                return 262144;
            case 35:
                return 524288;
        }
        return 0;
    }

    /**
     * 字型高度。
     *
     * @return 字型高度
     */
    public static final short fontHeight() {
        return (short) font.getHeight();
    }

    /**
     * 字型宽度。
     *
     * @return 字型宽度
     */
    public static final short cjkCharWidth() {
        return (short) font.charWidth('好');
    }

    /**
     * 检查是否已经过了指定数量的滴答（tick）。
     *
     * @param tickInterval 滴答（tick）间隔。
     * @return 如果已经过了指定数量的滴答（tick），则返回true；否则返回false。
     */
    public static boolean everyNthTick(int tickInterval) {
        // tickCounter is shared by every caller, so two callers with different intervals advance
        // the same count. An interval of 1 or less returns true on every call, and an interval of
        // 3 returns true on calls 3, 6 and 9.
        tickCounter++;
        if (tickCounter >= tickInterval) {
            tickCounter = 0;
            return true;
        }
        return false;
    }

    /**
     * 检查是否已经过了指定数量的帧。
     *
     * @param frameCount 帧计数。
     * @return 如果已经过了指定数量的帧，则返回true；否则返回false。
     */
    public static boolean everyNthFrame(int frameCount) {
        // Works the same way on a separate counter, so counting frames and counting ticks do not
        // disturb each other.
        frameCounter++;
        if (frameCounter >= frameCount) {
            frameCounter = 0;
            return true;
        }
        return false;
    }

}
