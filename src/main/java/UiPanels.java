import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单面板绘制：背景、面板、光标、选择框、滚动条、图标标题与名牌。
 */
public final class UiPanels {
    /** The top of the menu pages. */
    public static byte panelY = 60;
    /** The widths of the wheel's labels: [0] the centre one, [1] a side one. */
    public static int[][] panelLayout = {{0, 0, 100, 20}, {0, 0, 60, 15}};
    /** Help pages: 0 the two entries, 1 the titles, 2 the help text. */
    public static int menuMode;

    private static Image icons;
    private static final String[][] SLOT_LABELS = {{"查看", "装备", "丢弃"}, {"查看", "使用", "丢弃"}, {"查看", "使用", "丢弃"}, {"说明", "合成"}};
    /** Per style: fill, outer edge, inner edge. */
    private static final int[][] PANEL_COLORS = {{0xF4E7B4, 0x7C472C, 0xC8A060}, {0xE8D7A0, 0x7C472C, 0xBB9555},
            {0xFDF3DC, 0x381D15, 0xBB9555}, {0xD9C28A, 0x7C472C, 0xF4E7B4}};

    public static void release() {
        icons = null;
    }

    private static Graphics g() {
        return GameCanvas2.graphics;
    }

    public static void drawBackdrop(int x, int y, int w, int h, int style) {
        ImageLoader.drawGradientBox(g(), x, y, w, h, style == 0 ? 0x5C3A1E : 0x2E1C10, 0xC8A060);
    }

    public static void drawPanel(int style, int x, int y, int w, int h, boolean flag) {
        int[] c = PANEL_COLORS[style];
        ImageLoader.drawFrameBox(g(), x, y, w, h, c[0], c[1], c[1], c[2]);
    }

    /** An arrow left of the row at (x, y). */
    public static void drawCursor(int x, int y) {
        g().setColor(0xFF3000);
        g().fillTriangle(x - 2, y + 8, x - 2, y + 24, x + 8, y + 16);
    }

    /** Brackets halfWidth either side of cx around the row at y. */
    public static void drawSelector(int cx, int y, int halfWidth) {
        int h = GameUtil.fontHeight();
        g().setColor(0xFF3000);
        g().drawRect(cx - halfWidth, y - 2, halfWidth * 2, h + 4);
        g().drawRect(cx - halfWidth + 1, y - 1, halfWidth * 2 - 2, h + 2);
    }

    public static void drawScrollBar(int x, int y, int h, int index, int count) {
        ImageLoader.drawFrameBox(g(), x, y, 6, h, 0xE8D7A0, 0x7C472C, 0xE8D7A0, 0xE8D7A0);
        int thumb = Math.max(6, h / count);
        int top = y + (h - thumb) * Math.min(index, count - 1) / Math.max(1, count - 1);
        ImageLoader.drawGauge(g(), 0x7C472C, x, top, 6, thumb);
    }

    /** Icon cell 60x20 of /menu/icon.png, centred in width w at y. */
    public static void drawIconHeader(int icon, int w, int y, int style) {
        if (icons == null) {
            icons = ImageLoader.loadImage("/menu/icon.png");
        }
        ImageLoader.drawRegion(g(), icons, w >> 1, y, 0, icon * 20, 60, 20, 17);
    }

    /** A name tag: the frame image, the icon cell of the given index, and the name. */
    public static void drawNameTag(Image frame, Image iconSet, int index, String name) {
        ImageLoader.drawImage(g(), frame, 120, 160, 0, 0, frame == null ? 0 : frame.getWidth(), frame == null ? 0 : frame.getHeight(), 3);
        ImageLoader.drawRegion(g(), iconSet, 60, 160, index * 24, 0, 24, 24, 3);
        TextRenderer.drawOutlinedText(g(), name, -1, 150, 0xFDF3DC, 0x381D15, 20);
    }

    /** The action icons of a set, the one at cursor highlighted. */
    public static void drawSlotIcon(int set, int cursor) {
        String[] labels = SLOT_LABELS[set];
        int w = 50;
        int x0 = (240 - labels.length * (w + 6)) >> 1;
        for (int i = 0; i < labels.length; i++) {
            int x = x0 + i * (w + 6);
            drawPanel(i == cursor ? 2 : 1, x, 250, w, 28, false);
            TextRenderer.drawOutlinedText(g(), labels[i], x + ((w - GameUtil.font.stringWidth(labels[i])) >> 1), 254, i == cursor ? 0xFF3000 : 0x381D15, -1, 20);
        }
    }

    /** How many actions drawSlotIcon shows for a set. */
    static int slotCount(int set) {
        return SLOT_LABELS[set].length;
    }
}
