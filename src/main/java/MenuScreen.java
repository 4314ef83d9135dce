/*
 * Draws the game's menu screens inside a 240 by 320 area and turns key codes into changes of their
 * state. The screens are a sliding wheel of pages (status, hero, character, skill, task, slot,
 * portrait, help and goods), equipment upgrade, an item shop with a lottery, crafting, inventory,
 * equipment and title lists, a title and guide help screen, and a per-stage room map. Draw methods
 * read, and key handlers and some draw steps write, the shared static fields of TextureState
 * (menuOpen, subMode, actionState, category, cursorIndex, menuIndex, amount, gold). Because of
 * this, each screen acts as a small state machine whose current step survives between frames.
 * Images are loaded on first use into the static menuImages and fontImages arrays and dropped
 * together by releaseImages. Every draw call paints a whole frame through GameCanvas2.graphics.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================
// 菜单界面管理模块
// 包含主菜单、装备管理、侧边面板等功能
// ============================================
public final class MenuScreen {
    
    // 菜单面板图片资源
    private static Image[] menuImages = null;
    /**
     * Two label strips, font0 and font1, used only by drawWheelMenu to draw the page names. They
     * are loaded on the first wheel draw, and releaseImages sets them to null so they are loaded
     * again after a release.
     */
    private static Image[] fontImages = null;
    
    // 菜单循环顺序（用于界面切换）
    private static int[] cycleOrder = {8, 1, 2, 3, 4, 5, 6, 7, 8, 1};
    
    // 抽奖状态
    private static int lotteryStep = 0;
    /**
     * Text shown inside the lottery box. Each lottery step in drawItemScreen sets it, and closing
     * the lottery in handleItemKey sets it back to null. lotteryStep, declared above, holds the
     * current step (0 to 2, then 5 to 7) and goes back to 0 whenever the item screen opens or the
     * lottery closes.
     */
    private static String lotteryMessage = null;
    /**
     * Set to true when the lottery starts at step 0. While it is true, drawItemScreen skips its
     * two list panels and handleItemKey skips its general clearPages call. Only closing the
     * lottery in handleItemKey sets it back to false.
     */
    private static boolean panelHidden = false;
    
    /**
     * 释放菜单图片资源
     */
    public static void releaseImages() {
        // After both arrays are null, the next loadMenuImages, drawWheelMenu or
        // releaseMenuImagesOnce call loads its images again. This matters because those loaders
        // share menuImages and load it only when it is null. System.gc only asks the VM to collect
        // and may return before anything is freed.
        menuImages = null;
        fontImages = null;
        UiPanels.release();
        System.gc();
    }
    
    /**
     * 加载菜单图片资源
     */
    private static void loadMenuImages() {
        // Loads only when the field is null. releaseMenuImagesOnce fills the same field with a
        // two-entry set, so the images present are whichever set was loaded first since the last
        // releaseImages. The index-based methods below need this eleven-entry set.
        if (menuImages == null) {
            menuImages = new Image[11];
            for (int i = 0; i < menuImages.length; i++) {
                // Slots 0 to 7 hold h0 to h7, slot 8 holds menu1, slot 10 holds equip, and slot 9
                // falls through to the else branch. For example, i = 3 loads "/menu/h3.png".
                if (i < 8) {
                    menuImages[i] = ImageLoader.loadImage(new StringBuffer().append("/menu/h").append(i).append(".png").toString());
                } else if (i == 8) {
                    menuImages[8] = ImageLoader.loadImage("/menu/menu1.png");
                } else if (i == 10) {
                    menuImages[10] = ImageLoader.loadImage("/menu/equip.png");
                } else {
                    // Only slot 9 reaches this branch. It loads "/menu/h8.png", because i - 1 = 8.
                    // This is the image the hero, character and slot lists clip their name labels
                    // from.
                    menuImages[i] = ImageLoader.loadImage(new StringBuffer().append("/menu/h").append(i - 1).append(".png").toString());
                }
            }
        }
    }
    
    /**
     * 绘制轮盘菜单（主界面）
     */
    public static void drawWheelMenu() {
        // The backdrop covers the whole area first, so the wheel labels and the page drawn below
        // it paint on top of it.
        UiPanels.drawBackdrop(0, 0, 240, 320, 1);
        // The strips are loaded once and then reused every frame until releaseImages clears them.
        if (fontImages == null) {
            fontImages = new Image[2];
            for (int i = 0; i < fontImages.length; i++) {
                fontImages[i] = ImageLoader.loadImage(new StringBuffer().append("/menu/font").append(i).append(".png").toString());
            }
        }
        int[][] layout = UiPanels.panelLayout;
        if (fontImages != null) {
            // The label row sits 12 pixels above the panel top, so the wheel names line up just
            // over the page drawn below them.
            int baseY = UiPanels.panelY - 12;

            // 切换动画逻辑
            if (TextureState.transitionState == 1) {
                // 向左切换
                if (TextureState.transitionOffset > -(15 + (layout[1][2] >> 1) + (layout[0][2] >> 1))) {
                    // The slide moves 12 pixels per frame until it passes the limit of 15 plus
                    // half of each of the two layout widths. Example: with both widths 60 the
                    // limit is -75, so the offset goes 0, -12, ..., -72, -84, and the next frame
                    // sees -84, which is not above -75, and lands.
                    TextureState.transitionOffset -= 12;
                } else {
                    // The offset and state are cleared in the same frame that the cursor moves.
                    // The next frame then draws at rest around the new entry, without a jump back
                    // to the old one.
                    TextureState.transitionOffset = 0;
                    TextureState.transitionState = 0;
                    // The left slide lands on the previous entry and wraps from 1 to length-2 (8).
                    // A slide lands inside 1..8; the shop page 9 is opened directly.
                    TextureState.cursorIndex = (TextureState.cursorIndex - 1) < 1 ? cycleOrder.length - 2 : TextureState.cursorIndex - 1;
                    // Any paged text from the page just left is dropped, so the new page starts
                    // with fresh text.
                    TextRenderer.clearPages(false);
                }
            } else if (TextureState.transitionState == 2) {
                // 向右切换
                if (TextureState.transitionOffset < 15 + (layout[1][2] >> 1) + (layout[0][2] >> 1)) {
                    // This is the mirror of the left slide, with the offset rising by 12 per frame
                    // up to the same positive limit.
                    TextureState.transitionOffset += 12;
                } else {
                    TextureState.transitionOffset = 0;
                    TextureState.transitionState = 0;
                    // A right slide from 8 gives 9, which is above cycleOrder.length - 2 = 8, so
                    // it wraps to 1. A right slide from the shop page 9 also lands on 1.
                    TextureState.cursorIndex = (TextureState.cursorIndex + 1) > cycleOrder.length - 2 ? 1 : TextureState.cursorIndex + 1;
                    TextRenderer.clearPages(false);
                }
            }

            // 绘制轮盘菜单项
            for (int i = TextureState.cursorIndex - 1; i <= Math.min(TextureState.cursorIndex + 1, cycleOrder.length - 1); i++) {
                // cycleOrder repeats its last real entry at index 0 and its first at index 9. This
                // lets the left and right neighbours of any cursorIndex in 1..8 be read as
                // cycleOrder[i-1] and cycleOrder[i+1] with no wrap check; the shop page 9 has no
                // right neighbour. Keep both pad entries in step with the real ones if the order
                // changes.
                if (i == TextureState.cursorIndex) {
                    // 中央选中项
                    if (TextureState.transitionState != 0) {
                        // While the wheel slides, the centre label uses the same small strip as
                        // its neighbours, read at cycleOrder[i] * 15. At rest, the larger font0
                        // strip is used, read at cycleOrder[i] * 20 and drawn 2 pixels lower. For
                        // example, entry 3 reads offset 45 while sliding and 60 at rest.
                        ImageLoader.drawRegion(GameCanvas2.graphics, fontImages[1], 120 - TextureState.transitionOffset, baseY, 0, cycleOrder[i] * 15, 31, 15, 33);
                    } else {
                        ImageLoader.drawRegion(GameCanvas2.graphics, fontImages[0], 120 - TextureState.transitionOffset, baseY + 2, 0, cycleOrder[i] * 20, 39, 20, 33);
                    }
                } else if (i == TextureState.cursorIndex + 1) {
                    // 右侧项
                    ImageLoader.drawRegion(GameCanvas2.graphics, fontImages[1], 135 + (layout[1][2] >> 1) + (layout[0][2] >> 1) - TextureState.transitionOffset, baseY, 0, cycleOrder[i] * 15, 31, 15, 33);
                } else if (i == Math.abs(TextureState.cursorIndex - 1)) {
                    // 左侧项
                    ImageLoader.drawRegion(GameCanvas2.graphics, fontImages[1], 105 - (layout[1][2] >> 1) - (layout[0][2] >> 1) - TextureState.transitionOffset, baseY, 0, cycleOrder[Math.abs(i)] * 15, 31, 15, 33);
                }
            }
        }
        
        // The page images are loaded after the wheel labels. This is a separate set from the label
        // strips, so both can be present at once.
        loadMenuImages();
        if (menuImages != null) {
            // 根据主菜单索引绘制不同界面
            switch (TextureState.cursorIndex) {
            // Page 1 shows the status page, with a hint telling the player to press 5 to choose a
            // title.
            case 1:
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "5键选择称号", -1, 313, 16376009, 3480324, 36);
                drawUpgradePanel(UiPanels.panelY);
                break;
            case 2:
                drawHeroList(UiPanels.panelY + 20);
                break;
            case 3:
                drawCharacterList(UiPanels.panelY + 20);
                break;
            case 4:
                drawSkillPanel(UiPanels.panelY + 5, 4);
                break;
            case 5:
                drawTaskList(UiPanels.panelY + 15, 5);
                break;
            case 6:
                drawSlotList(UiPanels.panelY + 10, 5);
                break;
            case 7:
                // The portrait page splits the height under the panel into two equal boxes.
                // Example: with panelY 40, menuX is 50 and panelHeight is (320 - 50 - 30) >> 1 =
                // 120, so the portrait box starts at 50 and the text box at 175.
                int menuX = UiPanels.panelY + 10;
                loadMenuImages();
                int panelHeight = (320 - menuX - 30) >> 1;
                // 四个英雄的头像区域坐标 int[x][y][w][h]
                int[][] portraitRects = {
                    {0, 0, 121, 115}, 
                    {0, 0, 151, 121}, 
                    {0, 0, 139, 113}, 
                    {0, 0, 126, 120}  
                };
                // The four descriptions follow the same order as the portraits and portraitRects.
                // menuIndex picks one entry from each, so it must stay within 0 to 3 on this page.
                String[] descriptions = {
                    "瑶洛：本为人族，黄帝大将鬼容区的女儿。被魔王欺骗成为魔族。", 
                    "应龙：水神，居住在不周山。对女魃一见钟情，从此跟随苍羽踏上除魔之路。", 
                    "凌晰：蚩尤的女儿，为了刺杀枫而接近苍羽。善于使用雷系法术。", 
                    "女魃：长大后的女娃，跟随九天玄女学习法属，天生对火有超人的掌控力。"
                };
                // The portraits are kept in TextureState and loaded once. releaseImages does not
                // clear them.
                if (TextureState.portraits == null) {
                    TextureState.portraits = new Image[4];
                    TextureState.portraits[0] = ImageLoader.loadImage("/touxiang/yaoluo.png");
                    TextureState.portraits[1] = ImageLoader.loadImage("/touxiang/yinglong.png");
                    TextureState.portraits[2] = ImageLoader.loadImage("/touxiang/lingxi.png");
                    TextureState.portraits[3] = ImageLoader.loadImage("/touxiang/nvba.png");
                }
                UiPanels.drawPanel(3, 30, menuX, 180, panelHeight, false);
                // The portrait is drawn centred on x = 120, at a y 5 pixels above the bottom of
                // the upper box. Its clip size comes from the portraitRects row for the same
                // menuIndex, because each portrait image has its own size.
                ImageLoader.drawRegion(GameCanvas2.graphics, TextureState.portraits[TextureState.menuIndex], 240/2, menuX + panelHeight - 5, portraitRects[TextureState.menuIndex][0], portraitRects[TextureState.menuIndex][1], portraitRects[TextureState.menuIndex][2], portraitRects[TextureState.menuIndex][3], 33);
                UiPanels.drawPanel(1, 30, menuX + panelHeight + 5, 180, panelHeight, false);
                TextRenderer.drawTextBox(GameCanvas2.graphics, descriptions[TextureState.menuIndex], 30, menuX + 17 + panelHeight + 5, 180, panelHeight - 15, false, 2829099);
                // A hint at the bottom of the area telling the player to use the up and down keys
                // to read the descriptions.
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "上下键查看说明", -1, 318, 16576938, 5583427, 36);
                break;
            case 8:
                // Page 8 shows the paged help text from TextTable.pageHelp.
                drawTextPage(TextTable.pageHelp);
                break;
            case 9:
                // Page 9 is reached only by setting cursorIndex directly (the upgrade and item
                // screens set it to 9 on exit). The wheel slides never land on it.
                drawGoodsPanel(UiPanels.panelY + 5, 4);
                break;
            }
        }
    }

    /**
     * 绘制升级面板
     */
    private static void drawUpgradePanel(int menuX) {
        loadMenuImages();
        if (menuImages != null) {
            // 计算各区域的Y坐标
            int y = menuX;
            // The status block is stacked top to bottom: the gauge image, then the title strip
            // (menuImages[1]), then four attribute rows of menuImages[8] height, then the gold
            // strip. The caller passes UiPanels.panelY, so y and this chain start at the same top.
            int levelY = UiPanels.panelY + menuImages[0].getHeight();
            int statsY = levelY + menuImages[1].getHeight();
            int goldY = statsY + (menuImages[8].getHeight() << 2) + 10;
            
            // 绘制状态条
            ImageLoader.drawImage(GameCanvas2.graphics, menuImages[0], (240 - menuImages[0].getWidth()) >> 1, y);
            // Each gauge fills 72 pixels in proportion to cur / max, using integer division.
            // Example: 30 HP out of 120 gives (30 * 72) / 120 = 18 pixels. The max getter is the
            // divisor.
            ImageLoader.drawGauge(GameCanvas2.graphics, 16711680, ((240 - menuImages[0].getWidth()) >> 1) + 109, y + 16, (TextureState.getCurHp() * 72) / TextureState.getMaxHp(), 3);
            // The current value is drawn with the barIcon glyphs at x 147, a separator clipped
            // from offset 70 of the same icon at x 171, and the maximum at x 179. The MP, SP and
            // XP rows repeat this at 18, 33 and 49 pixels lower.
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.getCurHp(), 147, y + 6, 7, 7, 0);
            ImageLoader.drawClip(GameCanvas2.graphics, TextureState.barIcon, 171, y + 6, 7, 7, 70, 0);
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.getMaxHp(), 179, y + 6, 7, 7, 0);
            ImageLoader.drawGauge(GameCanvas2.graphics, 2033915, ((240 - menuImages[0].getWidth()) >> 1) + 109, y + 32, (TextureState.curMp * 72) / TextureState.getMaxMp(), 3);
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.curMp, 147, y + 24, 7, 7, 0);
            ImageLoader.drawClip(GameCanvas2.graphics, TextureState.barIcon, 171, y + 24, 7, 7, 70, 0);
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.getMaxMp(), 179, y + 24, 7, 7, 0);
            // The SP row is drawn only while hasSpecial is set. When it is clear, its 16-pixel
            // band is left empty rather than closed up.
            if (TextureState.hasSpecial) {
                ImageLoader.drawGauge(GameCanvas2.graphics, 16776960, ((240 - menuImages[0].getWidth()) >> 1) + 109, y + 47, (TextureState.curSp * 72) / TextureState.maxSp, 3);
                ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.curSp, 147, y + 39, 7, 7, 0);
                ImageLoader.drawClip(GameCanvas2.graphics, TextureState.barIcon, 171, y + 39, 7, 7, 70, 0);
                ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.maxSp, 179, y + 39, 7, 7, 0);
            }
            ImageLoader.drawGauge(GameCanvas2.graphics, 16057586, ((240 - menuImages[0].getWidth()) >> 1) + 109, y + 63, (TextureState.curXp * 72) / TextureState.getMaxXp(), 3);
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.curXp, 147, y + 55, 7, 7, 0);
            ImageLoader.drawClip(GameCanvas2.graphics, TextureState.barIcon, 171, y + 55, 7, 7, 70, 0);
            ImageLoader.drawPips(GameCanvas2.graphics, TextureState.barIcon, TextureState.getMaxXp(), 179, y + 55, 7, 7, 0);
            
            // 绘制当前称号名称
            ImageLoader.drawImage(GameCanvas2.graphics, menuImages[1], (240 - menuImages[1].getWidth()) >> 1, levelY);
            // TextTable.entries holds four strings per title. The name is at titleIndex * 4, so
            // title 3 reads entries[12].
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("当前称号：").append(TextTable.entries[TextureState.titleIndex << 2]).toString(), -1, statsY - 4, 16376009, 3480324, 36);
            
            // 绘制战斗属性
            String[] attrLabels = {"攻击：", "防御：", "暴击：", "闪避："};
            // The values are read from the getters once per frame, in the same order as
            // attrLabels, so label i and value i always pair up.
            int[] attrValues = {TextureState.getAttack(), TextureState.getDefense(), TextureState.getCrit(), TextureState.getDodge()};
            
            // Each row's text sits 4 pixels above the bottom of its own strip. For a strip height
            // of 20, row 2's strip starts at statsY + 40 and its text sits at statsY + 56.
            for (int i = 0; i < 4; i++) {
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[8], (240 - menuImages[8].getWidth()) >> 1, statsY + (i * menuImages[8].getHeight()));
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(attrLabels[i]).append(" ").append(attrValues[i]).toString(), -1, statsY + (menuImages[8].getHeight() * (i + 1)) - 4, 16376009, 3480324, 36);
            }
            
            // 绘制金钱
            ImageLoader.drawImage(GameCanvas2.graphics, menuImages[2], (240 - menuImages[2].getWidth()) >> 1, goldY);
            // The gold amount is drawn at x 130 with a leading space, 22 pixels below the gold
            // strip's top.
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(" ").append(TextureState.gold).toString(), 130, goldY + 22, 16376009, 3480324, 36);
        }
    }

    /**
     * 绘制英雄列表
     */
    private static void drawHeroList(int menuX) {
        // 英雄名称的显示偏移 int[x][y][w][h]
        int[][] nameRects = {
            {0, 90, 36, 18}, 
            {0, 126, 36, 18}, 
            {0, 108, 36, 18}, 
            {0, 144, 36, 18}
        };
        // Each row has a 43 by 43 icon cut from the equip image (menuImages[10]) at the given
        // source offsets. The name label is cut from menuImages[9] using nameRects.
        int[][] iconRects = {
            {0, 0, 43, 43}, 
            {86, 0, 43, 43}, 
            {43, 0, 43, 43}, 
            {129, 0, 43, 43}
        };
        
        // All three list methods share the eleven-image set and index it directly, so
        // loadMenuImages must have filled it.
        loadMenuImages();
        if (menuImages != null) {
            int startY = menuX;
            // Rows are one menuImages[3] height plus 5 pixels apart. The cursor uses the same
            // spacing with menuIndex, so a menuIndex of 2 marks the third row.
            int itemSpacing = 5 + menuImages[3].getHeight();
            
            // 绘制4个角色选项
            for (int i = 0; i < 4; i++) {
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[3], (240 - menuImages[3].getWidth()) >> 1, startY + (itemSpacing * i));
                // The name's x is (240 - w / 2) >> 1. For a 36-pixel label this is (240 - 18) >> 1
                // = 111, and the label is drawn 14 pixels below the row top.
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[9], ((240 - nameRects[i][2] / 2) >> 1), startY + 14 + (itemSpacing * i), nameRects[i][2], nameRects[i][3], nameRects[i][0], nameRects[i][1]);
                // The icon sits 3 pixels inside the left edge of the row background, at ((240 -
                // rowWidth) + 6) >> 1.
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[10], (((240 - menuImages[3].getWidth()) + 6) >> 1), startY + (itemSpacing * i), iconRects[i][2], iconRects[i][3], iconRects[i][0], iconRects[i][1]);
            }
            
            // 绘制光标
            UiPanels.drawCursor((240 - menuImages[3].getWidth()) >> 1, startY + (itemSpacing * TextureState.menuIndex));
        }
    }

    /**
     * 绘制角色列表
     */
    private static void drawCharacterList(int menuX) {
        // 角色技能项的显示偏移 int[x][y][w][h]
        int[][] nameRects = {
            {0, 162, 36, 18}, 
            {0, 180, 36, 18}, 
            {0, 198, 36, 18}, 
            {0, 216, 36, 18}
        };
        // These rows reuse the hero-list layout but read later name rows of menuImages[9] and
        // other icon cells of the equip image.
        int[][] iconRects = {
            {172, 0, 43, 43}, 
            {215, 0, 43, 43}, 
            {258, 0, 43, 43}, 
            {0, 43, 43, 43}
        };
        
        loadMenuImages();
        if (menuImages != null) {
            int startY = menuX;
            // The row spacing and the cursor placement match drawHeroList, so menuIndex must stay
            // within 0 to 3 on this page.
            int itemSpacing = 5 + menuImages[3].getHeight();
            
            // 绘制4个技能选项
            for (int i = 0; i < 4; i++) {
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[3], (240 - menuImages[3].getWidth()) >> 1, startY + (itemSpacing * i));
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[9], ((240 - nameRects[i][2] / 2) >> 1), startY + 14 + (itemSpacing * i), nameRects[i][2], nameRects[i][3], nameRects[i][0], nameRects[i][1]);
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[10], (((240 - menuImages[3].getWidth()) + 6) >> 1), startY + (itemSpacing * i), iconRects[i][2], iconRects[i][3], iconRects[i][0], iconRects[i][1]);
            }
            
            // 绘制光标
            UiPanels.drawCursor((240 - menuImages[3].getWidth()) >> 1, startY + (itemSpacing * TextureState.menuIndex));
        }
    }

    /**
     * 绘制升级槽位列表
     */
    private static void drawSlotList(int menuX, int slotType) {
        // 槽位名称的显示偏移 int[x][y][w][h]
        int[][] nameRects = {
            {0, 0, 52, 18}, 
            {0, 18, 52, 18}, 
            {0, 36, 52, 18}, 
            {0, 54, 52, 18}, 
            {0, 72, 52, 18}
        };
        // Five icon cells, taken in a row from offset 43 of the equip image, match the five name
        // rows of 52 by 18 pixels.
        int[][] iconRects = {
            {43, 0, 43, 43}, 
            {86, 0, 43, 43}, 
            {129, 0, 43, 43}, 
            {172, 0, 43, 43}, 
            {215, 0, 43, 43}
        };
        
        loadMenuImages();
        if (menuImages != null) {
            int startY = menuX;
            // Rows here are only 2 pixels apart instead of 5, so five rows fit where the other
            // lists show four.
            int itemHeight = 2 + menuImages[3].getHeight();
            
            // 绘制5个槽位选项
            for (int i = 0; i < 5; i++) {
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[3], (240 - menuImages[3].getWidth()) >> 1, startY + (itemHeight * i));
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[9], ((240 - nameRects[i][2] / 2) >> 1), startY + 14 + (itemHeight * i), nameRects[i][2], nameRects[i][3], nameRects[i][0], nameRects[i][1]);
                ImageLoader.drawClip(GameCanvas2.graphics, menuImages[10], (((240 - menuImages[3].getWidth()) + 6) >> 1), startY + (itemHeight * i), iconRects[i][2], iconRects[i][3], iconRects[i][0], iconRects[i][1]);
            }
            
            // 绘制光标
            UiPanels.drawCursor((240 - menuImages[3].getWidth()) >> 1, startY + (itemHeight * TextureState.menuIndex));
        }
    }

    /**
     * 绘制技能面板
     */
    private static void drawSkillPanel(int menuX, int itemCount) {
        loadMenuImages();
        // The height below the panel top, minus 30, is split into two equal boxes: the list on top
        // and the description below.
        int panelHeight = (320 - menuX - 30) >> 1;
        // Rows are spaced by the height of the plain row image (menuImages[5]) plus 5 pixels, and
        // the text starts 9 pixels inside the list box.
        int itemHeight = menuImages[5].getHeight() + 5;
        int textY = menuX + 9;  // 初始化文字位置
        
        // 绘制主面板
        UiPanels.drawPanel(3, 30, menuX, 180, panelHeight, false);
        
        // 绘制描述面板
        UiPanels.drawPanel(1, 30, menuX + panelHeight + 5, 180, panelHeight, false);
        
        // 绘制技能列表
        for (int i = 0; i < 4; i++) {
            // The list shows pages of four. With menuIndex 6 the page is 6 / 4 = 1, the rows show
            // skills 4 to 7, and row 6 % 4 = 2 is highlighted. Rows at or past skillCount show a
            // placeholder instead of a skill.
            if ((i + ((TextureState.menuIndex / 4) << 2)) < TextureState.skillCount) {
                if (i == TextureState.menuIndex % 4) {
                    // 绘制选中项背景
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(TextureState.skillNames[i + ((TextureState.menuIndex / 4) << 2)]).append(" (^o^)").toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                } else {
                    // 绘制普通项背景
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, TextureState.skillNames[i + ((TextureState.menuIndex / 4) << 2)], -1, textY + (i * itemHeight), 6495022, -1, 0);
                }
                
                // 绘制技能描述
                TextRenderer.drawTextBox(GameCanvas2.graphics, TextureState.skillDescs[TextureState.menuIndex], 30, menuX + panelHeight + 10, 180, panelHeight - 5, false, 2829099);
            } else {
                // An unfilled row still gets the plain background, so the list box always shows
                // four rows.
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "无技能", -1, textY + (i * itemHeight), 6495022, -1, 0);
            }
        }
        
        // 绘制滚动条
        UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, panelHeight - 10, TextureState.menuIndex, TextureState.skillCount > 0 ? TextureState.skillCount : 1);
        
        // While menuOpen is set, a popup is drawn over the panels showing the selected skill's
        // icon, category and name.
        if (TextureState.menuOpen) {
            UiPanels.drawPanel(2, -10, 100, 260, 120, false);
            UiPanels.drawNameTag(menuImages[7], TextureState.skillIcon, TextureState.category, TextureState.skillNames[TextureState.menuIndex]);
        }
    }

    /**
     * 绘制商品面板
     */
    private static void drawGoodsPanel(int menuX, int itemCount) {
        int i;
        // The seven shop entries fill two pages of four, with menuIndex 0 to 6 selecting one
        // entry. The descriptions follow the same order.
        String[] shopNames = {"道具商店", "天降财神", "福星高照", "升级装备", "杀气无限", "荣誉无限", "不死之身"};
        String[] shopDescs = {
            "随身携带的神奇的商店，出售奖券和道具。", "金钱不足来找我啊，哈哈！", 
            "大大提升掉宝率哦！赶快来吧!", "给装备升级。", 
            "攻击触发暴击时可产生双倍伤害。", "获得所有称号。", 
            "想要获得神一样力量吗？来吧！"
        };
        
        loadMenuImages();
        int panelHeight = (320 - menuX - 30) >> 1;
        int itemHeight = 5 + menuImages[5].getHeight();
        int textY = menuX + 9;
        
        // 绘制主面板
        UiPanels.drawPanel(3, 30, menuX, 180, panelHeight, false);
        
        // 绘制描述面板
        UiPanels.drawPanel(1, 30, menuX + panelHeight + 5, 180, panelHeight, false);
        
        // 绘制商品列表
        for (i = 0; i < 4; i++) {
            // Example: menuIndex 5 is on page 1, so the rows read entries 4, 5 and 6, and the
            // fourth row (entry 7) only gets its background.
            int menuIndex = i + (TextureState.menuIndex / 4 << 2);
            
            // 绘制商品项背景
            ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
            
            // For each shown entry the description box is redrawn with the selected entry's text,
            // indexed by menuIndex rather than by the row.
            if (menuIndex < shopNames.length) {
                int textColor = 6495022;
                
                if (i == TextureState.menuIndex % 4) {
                    // 选中状态
                    textColor = 16707534;
                    // The highlight image is drawn over the plain background already placed for
                    // this row.
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                }
                
                // 绘制商品名称
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, shopNames[menuIndex], -1, textY + (i * itemHeight), textColor, -1, 0);
                
                // 绘制商品描述
                TextRenderer.drawTextBox(GameCanvas2.graphics, shopDescs[TextureState.menuIndex], 30, menuX + panelHeight + 10, 180, panelHeight - 5, false, 2829099);
            }
        }
        
        // 绘制滚动条
        int scrollCount = shopNames.length;
        // The scroll bar always counts seven entries, so it does not change with the page.
        UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, panelHeight - 10, TextureState.menuIndex, scrollCount);
    }

    /**
     * 处理装备升级界面
     */
    public static void drawUpgrade() {
        // The list box takes half of the height under panelY + 15, minus 20. Rows are spaced like
        // the skill panel.
        loadMenuImages();
        int listY = UiPanels.panelY + 15;
        // The shift binds last, so this is (320 - listY - 20) >> 1. Example: with panelY 40, listY
        // is 55 and listHeight is (320 - 55 - 20) >> 1 = 122.
        int listHeight = 320 - listY - 20 >> 1;
        int itemHeight = MenuScreen.menuImages[5].getHeight() + 5;
        int itemStartY = listY + 8;
        int itemWidth = menuImages[5].getWidth();
        
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        TextRenderer.drawOutlinedText(GameCanvas2.graphics, "装备升级", 240/2, 35, 3546132, 15581547, 33);
        
        // With the menu closed, the screen reuses the hero list, with its four rows standing for
        // the four equipment categories. handleUpgradeKey copies menuIndex into category when the
        // menu opens.
        if (!TextureState.menuOpen) {
            drawHeroList(UiPanels.panelY + 20);
            return;
        }
        // Only sub-mode 100 is drawn. Any other sub-mode with the menu open leaves just the
        // backdrop and the title.
        if (TextureState.subMode == 100) {
            UiPanels.drawPanel(3, 30, listY, 180, listHeight + 5, false);
            
            int itemCount = 0;
            // Categories 0 to 3 read weapons, hats, clothes and treasures. Any other value leaves
            // itemCount at 0, which makes every row empty.
            switch (TextureState.category) {
            case 0:
                itemCount = TextureState.weapons.size();
                break;
            case 1:
                itemCount = TextureState.hats.size();
                break;
            case 2:
                itemCount = TextureState.clothes.size();
                break;
            case 3:
                itemCount = TextureState.treasures.size();
                break;
            }
            
            // The scroll bar is given a total of 1 when the list is empty, so its size is never 0.
            UiPanels.drawScrollBar((itemWidth + 240 >> 1) + 10, itemStartY - 5, listHeight, TextureState.cursorIndex, itemCount > 0 ? itemCount : 1);
            UiPanels.drawPanel(1, 30, listY + listHeight + 5, 180, listHeight - 10, false);
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("金钱：").append(TextureState.gold).toString(), 240/2, 318, 3546132, 15581547, 33);
            
            for (int i = 0; i < 4; i++) {
                // Pages of four again. With cursorIndex 9 the rows show items 8 to 11 and row 1 is
                // highlighted.
                int index = i + (TextureState.cursorIndex / 4 << 2);
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - itemWidth) >> 1, itemStartY + (itemHeight * i));
                
                // Rows past the end show only their background. An item is fetched only for
                // indices below itemCount.
                if (index < itemCount) {
                    Item item = null;
                    switch (TextureState.category) {
                    case 0:
                        item = (Item)TextureState.weapons.elementAt(index);
                        break;
                    case 1:
                        item = (Item)TextureState.hats.elementAt(index);
                        break;
                    case 2:
                        item = (Item)TextureState.clothes.elementAt(index);
                        break;
                    case 3:
                        item = (Item)TextureState.treasures.elementAt(index);
                        break;
                    }
                    
                    int textColor = 6495022;
                    if (i == TextureState.cursorIndex % 4) {
                        ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - itemWidth) >> 1, itemStartY + (itemHeight * i));
                        textColor = 16707534;
                        // The detail box shows the highlighted item only while no popup is open.
                        // When a popup is open, the popup draws over this area instead.
                        if (TextureState.actionState == 0) {
                            String detailText = TextureState.describeItem(item, 0, 0, 0);
                            TextureState.drawItemDetail(detailText, 180, listHeight - 10, listY + listHeight + 5);
                        }
                    }
                    
                    // The label is drawn after the optional highlight, so the text stays on top of
                    // it.
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, item.label, -1, itemStartY + (i * itemHeight), textColor, -1, 0);
                }
            }
            
            // Any non-zero actionState opens the confirm or result popup over the list.
            if (TextureState.actionState != 0) {
                UiPanels.drawPanel(2, -10, 70, 260, 180, false);
                TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "返回", 2, 238, 245, 36, 40, 3546132, -1);
                
                Item selectedItem = null;
                switch (TextureState.category) {
                case 0:
                    // An empty list ends the frame here, before an item would be read at
                    // cursorIndex. handleUpgradeKey only leaves state 0 when the list is
                    // non-empty.
                    if (TextureState.weapons.size() <= 0) {
                        return;
                    }
                    selectedItem = (Item)TextureState.weapons.elementAt(TextureState.cursorIndex);
                    break;
                case 1:
                    if (TextureState.hats.size() <= 0) {
                        return;
                    }
                    selectedItem = (Item)TextureState.hats.elementAt(TextureState.cursorIndex);
                    break;
                case 2:
                    if (TextureState.clothes.size() <= 0) {
                        return;
                    }
                    selectedItem = (Item)TextureState.clothes.elementAt(TextureState.cursorIndex);
                    break;
                case 3:
                    if (TextureState.treasures.size() <= 0) {
                        return;
                    }
                    selectedItem = (Item)TextureState.treasures.elementAt(TextureState.cursorIndex);
                    break;
                }
                
                // State 2 asks for confirmation, showing the item described with the second
                // argument 1 and the cost from priceOf. State 3 shows the result recorded in
                // actionOk.
                if (TextureState.actionState == 2) {
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("确定升级：").append(selectedItem.label).append("  ?").toString(), 240/2, 80, 3546132, 15581547, 17);
                    TextRenderer.drawTextBox(GameCanvas2.graphics, TextureState.describeItem(selectedItem, 1, 0, 0), 10, 110, 220, 120, false, 2829099);
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("总共：").append(TextureState.priceOf(selectedItem)).append("  金钱").toString(), 240/2, 245, 3546132, -1, 33);
                } else if (TextureState.actionState == 3) {
                    // actionOk is set by handleUpgradeKey in the same step that moves actionState
                    // to 3.
                    String resultText = TextureState.actionOk ? new StringBuffer().append(selectedItem.label).append("升级成功").toString() : "金钱不足，升级失败";
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, resultText, 240/2, 110, 3546132, 15581547, 17);
                }
            }
        }
    }

    /**
     * 处理装备升级界面按键输入
     */
    public static void handleUpgradeKey(int keyCode) {
        // The key codes fall into four groups. 4 and 1028 step the selection back, 32, 16416 and
        // 32768 confirm, 256 and 2304 step it forward, and 65536 backs out one level. Each handled
        // group then calls clearPages.
        switch (keyCode) {
        case 4:
        case 1028:
            if (!TextureState.menuOpen) {
                // With the menu closed, the four category rows wrap: moving back from 0 goes to 3.
                TextureState.menuIndex = (TextureState.menuIndex - 1) < 0 ? 3 : TextureState.menuIndex - 1;
            } else if (TextureState.subMode == 100) {
                // In the item list, moving back stops at 0 and does not wrap. Moving forward
                // wraps, in the branch further down.
                TextureState.cursorIndex = (TextureState.cursorIndex - 1) < 0 ? 0 : TextureState.cursorIndex - 1;
            }
            TextRenderer.clearPages(false);
            break;
        case 32:
        case 16416:
        case 32768:
            // Opening the menu makes the highlighted row the category and enters sub-mode 100.
            // cursorIndex is not reset here, so the list opens at its previous position.
            if (!TextureState.menuOpen) {
                TextureState.menuOpen = true;
                TextureState.subMode = 100;
                TextureState.category = TextureState.menuIndex;
            } else if (TextureState.subMode == 100) {
                // Confirming from browse opens the confirm popup only when the category's list has
                // items. This keeps the later elementAt(cursorIndex) from running on an empty
                // Vector.
                if (TextureState.actionState == 0) {
                    switch (TextureState.category) {
                    case 0:
                        if (TextureState.weapons.size() > 0) {
                            TextureState.actionState = 2;
                        }
                        break;
                    case 1:
                        if (TextureState.hats.size() > 0) {
                            TextureState.actionState = 2;
                        }
                        break;
                    case 2:
                        if (TextureState.clothes.size() > 0) {
                            TextureState.actionState = 2;
                        }
                        break;
                    case 3:
                        if (TextureState.treasures.size() > 0) {
                            TextureState.actionState = 2;
                        }
                        break;
                    }
                    TextRenderer.clearPages(false);
                } else if (TextureState.actionState == 2) {
                    // State 2 means the confirm popup is showing. The selected item is fetched at
                    // cursorIndex from the current category's list.
                    Item item = null;
                    switch (TextureState.category) {
                    case 0:
                        item = (Item) TextureState.weapons.elementAt(TextureState.cursorIndex);
                        break;
                    case 1:
                        item = (Item) TextureState.hats.elementAt(TextureState.cursorIndex);
                        break;
                    case 2:
                        item = (Item) TextureState.clothes.elementAt(TextureState.cursorIndex);
                        break;
                    case 3:
                        item = (Item) TextureState.treasures.elementAt(TextureState.cursorIndex);
                        break;
                    }
                    // priceOf is called again after the check, so the amount taken equals the
                    // amount checked as long as it does not change in between. Example: with 3000
                    // gold and a price of 1200, gold drops to 1800.
                    if (TextureState.gold >= TextureState.priceOf(item)) {
                        TextureState.gold -= TextureState.priceOf(item);
                        TextureState.describeItem(item, 1, 1, 0);
                        // After the upgrade call, an item count of exactly 5, 9 or 15 sets the
                        // matching TextTable reward field to that count. Other counts leave the
                        // reward fields as they are.
                        if (item.count == 5) {
                            TextTable.rewardA = 5;
                        } else if (item.count == 9) {
                            TextTable.rewardB = 9;
                        } else if (item.count == 15) {
                            TextTable.rewardC = 15;
                        }
                        // actionOk is set before the move to state 3, so the result popup shows
                        // the success text. The failing branch records false.
                        TextureState.actionOk = true;
                        TextureState.actionState = 3;
                    } else {
                        TextureState.actionState = 3;
                        TextureState.actionOk = false;
                    }
                } else if (TextureState.actionState == 3) {
                    // Confirming on the result popup returns to browsing. It does not close the
                    // menu.
                    TextureState.actionState = 0;
                }
            }
            TextRenderer.clearPages(false);
            break;
        case 256:
        case 2304:
            if (!TextureState.menuOpen) {
                // Moving forward through the closed menu wraps from 3 back to 0.
                TextureState.menuIndex = (TextureState.menuIndex + 1) > 3 ? 0 : TextureState.menuIndex + 1;
            } else if (TextureState.subMode == 100) {
                switch (TextureState.category) {
                case 0:
                    // Example: with 3 weapons and cursorIndex 2, the check 3 > 2 wraps the cursor
                    // to 0. With an empty list, size - 1 is -1, so the cursor stays at 0.
                    TextureState.cursorIndex = (TextureState.cursorIndex + 1) > TextureState.weapons.size() - 1 ? 0 : TextureState.cursorIndex + 1;
                    break;
                case 1:
                    TextureState.cursorIndex = (TextureState.cursorIndex + 1) > TextureState.hats.size() - 1 ? 0 : TextureState.cursorIndex + 1;
                    break;
                case 2:
                    TextureState.cursorIndex = (TextureState.cursorIndex + 1) > TextureState.clothes.size() - 1 ? 0 : TextureState.cursorIndex + 1;
                    break;
                case 3:
                    TextureState.cursorIndex = (TextureState.cursorIndex + 1) > TextureState.treasures.size() - 1 ? 0 : TextureState.cursorIndex + 1;
                    break;
                }
            }
            TextRenderer.clearPages(false);
            break;
        case 65536:
            // Backing out with the menu closed sets screenId to 22, clears the upgrade state, and
            // sets cursorIndex 9 and menuIndex 3. drawWheelMenu shows cursorIndex 9 as the goods
            // panel, where menuIndex 3 highlights shopNames[3].
            if (!TextureState.menuOpen) {
                TextureState.screenId = 22;
                TextureState.subMode = 0;
                TextureState.actionState = 0;
                TextureState.category = 0;
                TextureState.actionOk = false;
                TextureState.cursorIndex = 9;
                TextureState.menuIndex = 3;
            } else if (TextureState.subMode == 100) {
                // Backing out first closes an open popup. Only a second back from browsing closes
                // the list and returns to the category rows.
                if (TextureState.actionState != 0) {
                    TextureState.actionState = 0;
                } else {
                    TextureState.menuOpen = false;
                    TextureState.subMode = 0;
                }
            }
            TextRenderer.clearPages(false);
            break;
        }
    }

    /**
     * Draws the item screen, choosing by TextureState between the two-entry chooser, the shop list
     * with its buy popups, and the lottery step machine, which advances one step per frame where
     * allowed. Layout values match drawUpgrade, so the list box starts at panelY + 15.
     */
    public static void drawItemScreen() {
        loadMenuImages();
        int listY = UiPanels.panelY + 15;
        int listHeight = 320 - listY - 20 >> 1;
        int itemHeight = MenuScreen.menuImages[5].getHeight() + 5;
        int itemStartY = listY + 8;
        int itemWidth = menuImages[5].getWidth();
        
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        
        // With the menu closed, two 30-pixel gradient rows 40 pixels apart hold the lottery and
        // item-list entries. menuIndex 0 or 1 places the selector, and the description box starts
        // 80 pixels below listY.
        if (!TextureState.menuOpen) {
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "物品", 240/2, 35, 3546132, 15581547, 33);
            
            int listEndY = listY + 40 + 40;
            
            for (int i = 0; i < 2; i++) {
                ImageLoader.drawGradientBox(GameCanvas2.graphics, -1, listY + i * 40, 180, 30, 11572071, 5057083);
            }
            
            // 绘制菜单项
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "快乐抽奖", -1, itemStartY, 16707534, -1, 0);
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "物品列表", -1, itemStartY + 40, 16707534, -1, 0);
            
            // 绘制选择器
            UiPanels.drawSelector(240/2, itemStartY + 40 * TextureState.menuIndex, 90);
            
            // 绘制说明面板
            UiPanels.drawPanel(1, 30, listEndY, 180, listHeight, false);
            // The lottery entry shows a fixed explanation text. The item-list entry shows a single
            // label.
            if (TextureState.menuIndex == 0) {
                String drawMoneyInfo = "只需花费1000金币便可购买一张奖券。100%几率中奖！奖金最高额度五百万金币！还等什么，赶快试试自己觉得运气吧！";
                TextureState.drawItemDetail(drawMoneyInfo, 180, listHeight - 10, listEndY + 10);
            } else {
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "可购买的道具", -1, listEndY + 10, 2829099, -1, 0);
            }
        } else if (TextureState.subMode == 100) {
            int itemCount = 0;
            int i = 0;
            
            // The panels are skipped once the lottery has started, so the lottery box drawn later
            // is the only frame on screen.
            if (!panelHidden) {
                UiPanels.drawPanel(3, 30, listY, 180, listHeight + 5, false);
                UiPanels.drawPanel(1, 30, listY + listHeight + 5, 180, listHeight - 10, false);
            }
            
            // 绘制标题
            switch (TextureState.category) {
            case 0:
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "快乐抽奖", 240/2, 35, 3546132, 15581547, 33);
                break;
            case 1:
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "道具购买", 240/2, 35, 3546132, 15581547, 33);
                // itemCount is set only in the shop category, so the lottery category reaches the
                // list loop below with 0, if at all.
                itemCount = TextureState.shopItems.size();
                UiPanels.drawScrollBar((itemWidth + 240 >> 1) + 10, itemStartY - 5, listHeight, TextureState.cursorIndex, itemCount > 0 ? itemCount : 1);
                break;
            default:
                break;
            }
            
            // 绘制金钱显示
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("金钱：").append(TextureState.gold).toString(), 240/2, 318, 3546132, 15581547, 33);
            
            // Category 1 draws the shop list and its popups. Category 0 runs the lottery step in
            // the else branch.
            if (TextureState.category == 1) {
                // 绘制物品列表
                for (i = 0; i < 4; i++) {
                    // Pages of four, as in drawUpgrade. The highlighted row also fills the
                    // description box with the item's description.
                    int index = i + (TextureState.cursorIndex / 4 << 2);
                    
                    ImageLoader.drawImage(GameCanvas2.graphics, MenuScreen.menuImages[5], (240 - itemWidth) >> 1, itemStartY + (itemHeight * i));
                    
                    if (index < itemCount) {
                        Item lotteryItem = (Item)TextureState.shopItems.elementAt(index);
                        
                        int textColor = 6495022;
                        
                        if (i == TextureState.cursorIndex % 4) {
                            ImageLoader.drawImage(GameCanvas2.graphics, MenuScreen.menuImages[4], (240 - itemWidth) >> 1, itemStartY + (itemHeight * i));
                            textColor = 16707534;
                            TextureState.drawItemDetail(lotteryItem.description, 180, listHeight - 10, listY + listHeight + 5);
                        }
                        
                        switch (TextureState.category) {
                        case 1:
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(lotteryItem.label).append(lotteryItem.subtitle).toString(), -1, itemStartY + (i * itemHeight), textColor, -1, 0);
                            break;
                        }
                    }
                }
                
                // 绘制选项按钮
                if (TextureState.actionState != 0) {
                    // A popup covers the list whenever actionState is non-zero. Its text follows
                    // the buy flow of state 1 (choose an amount), state 2 (confirm) and state 3
                    // (result).
                    UiPanels.drawPanel(2, -10, 100, 260, 120, false);
                    TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, 215, 36, 40, 3546132, -1);
                    
                    Item lotteryItem = null;
                    switch (TextureState.category) {
                    case 1:
                        lotteryItem = (Item)TextureState.shopItems.elementAt(TextureState.cursorIndex);
                        
                        // The total shown is amount times price. For example, 3 of an item priced
                        // 300 shows 900. The labels at x 63 and x 160 mark the two keys that
                        // change the amount.
                        if (TextureState.actionState == 1) {
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "数量", 240/2, 110, 3546132, 15581547, 17);
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(TextureState.amount).toString(), 240/2, 140, 3546132, 15581547, 17);
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "下", 63, 140, 0, 16777215, 0);
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, "上", 160, 140, 0, 16777215, 0);
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("总共：").append(TextureState.amount * lotteryItem.price).append("  金钱").toString(), 240/2, 180, 3546132, -1, 17);
                        } else if (TextureState.actionState == 2) {
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("确定购买：").append(lotteryItem.label).append("  ?").toString(), 240/2, 140, 3546132, 15581547, 17);
                        } else if (TextureState.actionState == 3) {
                            String resultText = TextureState.actionOk ? new StringBuffer().append(lotteryItem.label).append("  购买成功").toString() : "购买失败，金钱不足";
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, resultText, 240/2, 140, 3546132, 15581547, 17);
                        }
                        break;
                    }
                }
            } else if (TextureState.category == 0) {
                // 抽奖步骤处理
                switch (lotteryStep) {
                // Step 0 runs for a single frame. It hides the panels, loads the rules text, sets
                // lotteryActive and moves on to step 1, where the rules are shown.
                case 0:
                    // 初始说明
                    panelHidden = true;
                    String rulesText = "游戏说明：按确定键启动摇奖机。一等奖：五百万，1%几率。二等奖：十万，2%几率。三等奖：一万，5%几率。四等奖：两千，10%几率。五等奖：一千，32%几率。六等奖：五百，50%几率。";
                    // lotteryActive stays true while the rules are being paged. handleItemKey
                    // clears it after the last page, and step 1 polls it below.
                    TextureState.lotteryActive = true;
                    lotteryMessage = rulesText;
                    lotteryStep = 1;
                    break;
                    
                case 1:
                    // 说明文字
                    drawLotteryBox(176, 208);
                    // When the rules have been paged through, the prompt replaces them and the
                    // page state is cleared, so the prompt starts from its first line.
                    if (!TextureState.lotteryActive) {
                        lotteryStep = 2;
                        TextRenderer.clearPages(false);
                        lotteryMessage = "启动开奖，下一个幸运的就是你！";
                    }
                    break;
                    
                case 2:
                    lotteryMessage = "启动开奖，下一个幸运的就是你！";
                    drawLotteryBox(176, 208);
                    break;
                    
                // While the draw runs, step 5 shows a waiting text and advances to step 6 on a
                // frame where everyNthFrame(60) returns true.
                case 5:
                    // 开奖中
                    lotteryMessage = "开奖中……";
                    drawLotteryBox(176, 208);
                    if (GameUtil.everyNthFrame(60)) {
                        lotteryStep++;
                    }
                    break;
                    
                case 6:
                    // 随机计算奖金
                    drawLotteryBox(176, 208);
                    // The roll from randomBelow(200) decides the prize. 99 gives the first prize,
                    // 97 or 98 the second, 90 to 94 the third, 80 to 89 the fourth, 30 or less the
                    // fifth, 150 or more the sixth, and any other value gives no prize.
                    i = GameUtil.randomBelow(200);
                    if (i == 99) {
                        TextureState.gold += 5000000;
                        lotteryMessage = "恭喜中一等奖！5000000金币。";
                    } else if (i != 98 && i != 97) {
                        // Example: a roll of 92 is not 97, 98 or 99, and falls in 90 to 94, so
                        // 10000 gold is added.
                        if (i >= 90 && i <= 94) {
                            TextureState.gold += 10000;
                            lotteryMessage = "恭喜中三等奖！10000金币。";
                        } else if (i >= 80 && i <= 89) {
                            TextureState.gold += 2000;
                            lotteryMessage = "恭喜中四等奖！2000金币。";
                        } else if (i <= 30) {
                            TextureState.gold += 1000;
                            lotteryMessage = "恭喜中五等奖！1000金币。";
                        } else if (i >= 150) {
                            TextureState.gold += 500;
                            lotteryMessage = "恭喜中六等奖！500金币。";
                        } else {
                            lotteryMessage = "差一点就中了，再接再厉吧。";
                        }
                    } else {
                        TextureState.gold += 100000;
                        lotteryMessage = "恭喜中二等奖！100000金币。";
                    }
                    // Step 6 rolls exactly once and moves straight on to step 7, so a roll is
                    // never taken twice for one payment.
                    TextRenderer.clearPages(false);
                    lotteryStep = 7;
                    break;
                    
                case 7:
                    // 显示结果
                    drawLotteryBox(176, 208);
                    // The result stays on screen until everyNthFrame(20) returns true. The prompt
                    // then comes back and the machine returns to step 2 to wait for the next
                    // payment.
                    if (GameUtil.everyNthFrame(20)) {
                        lotteryMessage = "启动开奖，下一个幸运的就是你！";
                        lotteryStep = 2;
                    }
                    break;
                }
            }
        }
    }
    

    /**
     * Draws the two nested lottery frames, the inner one 2 pixels inside the outer one, and pages
     * lotteryMessage inside them. The box size is fixed at 176 by 208 whatever is passed.
     */
    private static void drawLotteryBox(int boxWidth, int boxHeight) {
        ImageLoader.drawGradientBox(GameCanvas2.graphics, 32, 56, 176, 208, 6907220, 15580812);
        ImageLoader.drawGradientBox(GameCanvas2.graphics, 34, 58, 172, 204, 15580812, 16707534);
        // The text width is 176 minus one CJK glyph width, and the text is centred by its x.
        // Example: with a 12-pixel glyph the width is 164, and x = (240 - 162 + 4) >> 1 = 41.
        TextRenderer.drawPagedText(GameCanvas2.graphics, lotteryMessage, 6764371, 240 - (174 - GameUtil.font.stringWidth("进")) + 4 >> 1, 62, 176 - GameUtil.font.stringWidth("进"), 200);
    }
    
    /**
     * Applies one key code to the item screen, using the same code groups as handleUpgradeKey. The
     * effect depends on menuOpen, category, actionState and, in the lottery, lotteryStep.
     */
    public static void handleItemKey(int keyCode) {
        switch (keyCode) {
        case 4:
        case 1028:
            if (!TextureState.menuOpen) {
                // With the menu closed, the two entries wrap: moving back from 0 goes to 1.
                TextureState.menuIndex = (TextureState.menuIndex - 1) < 0 ? 1 : TextureState.menuIndex - 1;
            } else if (TextureState.subMode == 100) {
                if (TextureState.actionState == 1) {
                    // While choosing an amount, moving back from 0 wraps to 99. In the list,
                    // moving back stops at 0.
                    TextureState.amount = (TextureState.amount - 1) < 0 ? 99 : TextureState.amount - 1;
                } else {
                    TextureState.cursorIndex = (TextureState.cursorIndex - 1) < 0 ? 0 : TextureState.cursorIndex - 1;
                }
            }
            TextRenderer.clearPages(false);
            return;
        case 32:
        case 16416:
        case 32768:
            // Opening the menu always restarts the lottery at step 0 and makes the highlighted
            // entry the category. An entry of 0 is the lottery and 1 is the shop.
            if (!TextureState.menuOpen) {
                TextureState.menuOpen = true;
                TextureState.subMode = 100;
                lotteryStep = 0;
                TextureState.category = TextureState.menuIndex;
                TextRenderer.clearPages(false);
            } else if (TextureState.subMode == 100) {
                if (TextureState.actionState == 0) {
                    switch (TextureState.category) {
                    case 0:
                        // 抽奖系统逻辑
                        switch (lotteryStep) {
                        // At steps 0 and 5 to 7, confirm does nothing, so a draw in progress
                        // cannot be restarted or paid for twice.
                        case 0:
                            break;
                        case 1:
                            // A confirm while the rules are still appearing first shows all their
                            // lines. Once a page is fully shown, it turns the page. When nextPage
                            // reports no further page, lotteryActive is cleared, which lets the
                            // draw method move on to step 2.
                            if (TextRenderer.isPageFinished()) {
                                if (!TextRenderer.nextPage()) {
                                    TextRenderer.clearPages(false);
                                    TextureState.lotteryActive = false;
                                }
                            } else {
                                TextRenderer.showAllLines();
                            }
                            break;
                        case 2:
                            // Each draw costs 1000 gold, taken before sendSms is called and before
                            // the step moves to 5. Example: 1500 gold leaves 500 and starts the
                            // draw.
                            if (TextureState.gold >= 1000) {
                                TextureState.gold -= 1000;
                                SmsSender.sendSms();
                                TextRenderer.clearPages(false);
                                lotteryStep = 5;
                            } else {
                                // With less than 1000 gold, no draw starts and the lottery stays
                                // at step 2. Instead, SmsSender.selectEntry(1) is called.
                                SmsSender.selectEntry(1);
                            }
                            break;
                        }
                        break;
                    case 1:
                        // 开始计数商品
                        TextureState.actionState = 1;
                        TextRenderer.clearPages(false);
                        break;
                    }
                } else if (TextureState.actionState == 1) {
                    // An amount of 0 cannot be confirmed. The chooser stays open until the amount
                    // is raised.
                    if (TextureState.amount > 0) {
                        TextureState.actionState = 2;
                    }
                } else if (TextureState.actionState == 2) {
                    // The cost is checked against price times amount, and the purchase is recorded
                    // only when gold covers it. Example: 5 at 200 needs 1000 gold.
                    Item item = (Item)TextureState.shopItems.elementAt(TextureState.cursorIndex);
                    if (TextureState.gold >= item.price * TextureState.amount) {
                        // purchase is called before the gold is deducted, so whatever purchase
                        // reads sees the balance from before the deduction.
                        TextureState.purchase(4, item.id, "", TextureState.amount);
                        TextureState.actionOk = true;
                        TextureState.actionState = 3;
                        TextureState.gold -= item.price * TextureState.amount;
                    } else {
                        TextureState.actionState = 3;
                        TextureState.actionOk = false;
                    }
                } else if (TextureState.actionState == 3) {
                    // Leaving the result resets amount to 0, so the next purchase starts its count
                    // again.
                    TextureState.actionState = 0;
                    TextureState.amount = 0;
                }
            }
            // panelHidden is true only while the lottery is open, so this shared clear applies to
            // shop actions. The lottery's paged text keeps its page position between key presses.
            if (TextureState.category == 1 && !panelHidden) {
                TextRenderer.clearPages(false);
            }
            break;
        case 256:
        case 2304:
            if (!TextureState.menuOpen) {
                // With the menu closed, moving forward wraps from 1 back to 0.
                TextureState.menuIndex = (TextureState.menuIndex + 1) > 1 ? 0 : TextureState.menuIndex + 1;
            } else if (TextureState.subMode == 100) {
                switch (TextureState.category) {
                case 1:
                    if (TextureState.actionState == 1) {
                        // Moving forward raises the amount and wraps from 99 to 1. It never wraps
                        // to 0, which could not be confirmed anyway.
                        TextureState.amount++;
                        if (TextureState.amount > 99) {
                            TextureState.amount = 1;
                        }
                    } else {
                        // The shop list wraps from the last item back to 0. An empty list keeps
                        // the cursor at 0.
                        TextureState.cursorIndex = (TextureState.cursorIndex + 1) > TextureState.shopItems.size() - 1 ? 0 : TextureState.cursorIndex + 1;
                    }
                    break;
                }
            }
            TextRenderer.clearPages(false);
            break;
        case 65536:
            // Backing out with the menu closed sets screenId to 22, resets the shop state, and
            // sets cursorIndex 9 and menuIndex 0. drawWheelMenu shows cursorIndex 9 as the goods
            // panel, where menuIndex 0 highlights shopNames[0].
            if (!TextureState.menuOpen) {
                TextureState.screenId = 22;
                TextureState.subMode = 0;
                TextureState.actionState = 0;
                TextureState.category = 0;
                TextureState.actionOk = false;
                TextureState.amount = 0;
                TextureState.cursorIndex = 9;
                TextureState.menuIndex = 0;
                TextRenderer.clearPages(false);
            } else if (TextureState.subMode == 100) {
                // An open popup closes first, and its text state is cleared with it.
                if (TextureState.actionState != 0) {
                    TextureState.actionState = 0;
                    TextRenderer.clearPages(false);
                } else {
                    // Back closes the lottery before a draw (steps 0 to 2: the rules and the
                    // waiting machine), not during one. In the item-shop category back always
                    // closes.
                    if ((TextureState.category == 0 && lotteryStep <= 2) || TextureState.category == 1) {
                        TextRenderer.clearPages(false);
                        lotteryStep = 0;
                        lotteryMessage = null;
                        panelHidden = false;
                        TextureState.menuOpen = false;
                        TextureState.subMode = 0;
                    }
                }
            }
            break;
        }
    }
    

    /**
     * Draws a page of text through the shared pager, shows all its lines at once, and adds the
     * page-turn hint. The final flush sends the frame to the graphics context.
     */
    private static void drawTextPage(String text) {
        loadMenuImages();
        // panelY is read into a byte, so the page box runs from 10 pixels below it to 30 pixels
        // above the bottom of the area.
        byte startY = UiPanels.panelY;
        int pageHeight = 320 - startY - 30;
        TextRenderer.drawPagedText(GameCanvas2.graphics, text, 3278869, 20, startY + 10, 200, pageHeight);
        // showAllLines is called every frame, so the page appears complete rather than line by
        // line.
        TextRenderer.showAllLines();
        TextRenderer.drawOutlinedText(GameCanvas2.graphics, "5键翻页", -1, 318, 0, 14794654, 36);
        ImageLoader.flush(GameCanvas2.graphics);
    }
    
    /**
     * 绘制任务列表界面
     */
    public static void drawTaskList(int menuX, int itemCount) {
        loadMenuImages();
        // The task panel starts one and a half title-strip heights below menuX, leaving room for
        // the title strip drawn at menuX.
        int taskY = menuX + (menuImages[1].getHeight() * 3 / 2);
        // The panel runs to 40 pixels above the bottom of the area. Rows are 10 pixels taller than
        // the row image, so five rows fit on a page.
        int taskHeight = 320 - taskY - 40;
        int itemHeight = menuImages[5].getHeight() + 10;
        int itemStartY = taskY + 9;
        
        // 绘制标题
        ImageLoader.drawImage(GameCanvas2.graphics, menuImages[1], (240 - menuImages[1].getWidth()) >> 1, menuX);
        TextRenderer.drawOutlinedText(GameCanvas2.graphics, "已接任务列表", -1, menuX + 5, 6495022, 14794654, 0);
        
        // 绘制任务列表面板
        UiPanels.drawPanel(3, 30, taskY, 180, taskHeight, false);
        
        // Paging here uses five rows per page, unlike the four used elsewhere. Example: menuIndex
        // 7 shows tasks 5 to 9 and highlights row 2.
        final int MAX_TASKS_PER_PAGE = 5;
        
        // 绘制任务选项
        for (int i = 0; i < MAX_TASKS_PER_PAGE; i++) {
            // Tasks are read from taskItems, with the title taken from TextTable.taskTitle by task
            // id. A done value of 1 appends the finished mark to the title.
            if (i + (TextureState.menuIndex / MAX_TASKS_PER_PAGE) * MAX_TASKS_PER_PAGE < TextureState.taskItems.size()) {
                if (i == TextureState.menuIndex % MAX_TASKS_PER_PAGE) {
                    // 选中状态
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, itemStartY + (itemHeight * i));
                    String taskText = TextTable.taskTitle(((Item)TextureState.taskItems.elementAt(i + (TextureState.menuIndex / MAX_TASKS_PER_PAGE) * MAX_TASKS_PER_PAGE)).id);
                    int completionStatus = ((Item)TextureState.taskItems.elementAt(i + (TextureState.menuIndex / MAX_TASKS_PER_PAGE) * MAX_TASKS_PER_PAGE)).done;
                    if (completionStatus == 1) {
                        taskText = new StringBuffer().append(taskText).append("（完成）").toString();
                    }
                    
                    // The clip keeps the scrolling title within the row image, less a 7-pixel
                    // margin on each side.
                    ImageLoader.setClip(GameCanvas2.graphics, (240 - menuImages[4].getWidth() + 14) >> 1, taskY, menuImages[4].getWidth() - 14, taskHeight);
                    // The selected title is centred on 120 minus TextureState.amount. The scroll
                    // below moves amount, so the text slides. amount is the same field the shop
                    // uses for its purchase count.
                    TextRenderer.drawText(GameCanvas2.graphics, taskText, 240/2 - TextureState.amount, itemStartY + (itemHeight * i), 16707534, -1, 17);
                    
                    // 处理文字滚动显示
                    if (taskText.length() * GameUtil.cjkCharWidth() >= menuImages[4].getWidth() + 14) {
                        // Example: 20 glyphs of 12 pixels on a 150-pixel row give 240 - 150 + 14 =
                        // 104, so amount moves between 52 and -52. The post-increment compares the
                        // old value, then the value is clamped and the direction flips.
                        int scrollRange = taskText.length() * GameUtil.cjkCharWidth() - menuImages[4].getWidth() + 14;
                        // scrollDirection 0 moves amount up by one per frame and 1 moves it down.
                        // Each end of the range flips it.
                        if (TextureState.scrollDirection == 0) {
                            // 向右滚动
                            if (TextureState.amount++ >= scrollRange / 2) {
                                TextureState.amount = scrollRange / 2;
                                TextureState.scrollDirection = 1;
                            }
                        } else {
                            // 向左滚动
                            if (TextureState.amount-- <= -scrollRange / 2) {
                                TextureState.amount = -scrollRange / 2;
                                TextureState.scrollDirection = 0;
                            }
                        }
                    }
                } else {
                    // 普通状态
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, itemStartY + (itemHeight * i));
                    String taskText = TextTable.taskTitle(((Item)TextureState.taskItems.elementAt(i + (TextureState.menuIndex / MAX_TASKS_PER_PAGE) * MAX_TASKS_PER_PAGE)).id);
                    int completionStatus = ((Item)TextureState.taskItems.elementAt(i + (TextureState.menuIndex / MAX_TASKS_PER_PAGE) * MAX_TASKS_PER_PAGE)).done;
                    if (completionStatus == 1) {
                        taskText = new StringBuffer().append(taskText).append("（完成）").toString();
                    }
                    
                    ImageLoader.setClip(GameCanvas2.graphics, (240 - menuImages[4].getWidth() + 14) >> 1, taskY, menuImages[4].getWidth() - 14, taskHeight);
                    TextRenderer.drawText(GameCanvas2.graphics, taskText, -1, itemStartY + (itemHeight * i), 6495022, -1, 0);
                }
            } else {
                // 空任务项
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, itemStartY + (itemHeight * i));
                TextRenderer.drawText(GameCanvas2.graphics, "无", -1, itemStartY + (itemHeight * i), 6495022, -1, 0);
            }
        }
        
        // The list is flushed before the scroll bar and the dialog, which are then drawn on top of
        // it.
        ImageLoader.flush(GameCanvas2.graphics);
        
        // 绘制滚动条
        UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, itemStartY - 5, taskHeight - 20, TextureState.menuIndex, TextureState.taskItems.size() > 0 ? TextureState.taskItems.size() : 1);
        
        // 处理任务详情对话框
        if (TextureState.menuOpen && TextureState.category == 0) {
            // With no tasks, the detail dialog is not drawn even when it has been opened.
            if (TextureState.taskItems.size() <= 0) {
                return;
            }
            
            Object item = null;
            String dialogText = TextureState.taskText(TextureState.menuIndex);
            String[] lines = TextRenderer.splitText(dialogText, GameUtil.font, 220);
            // The dialog grows with the wrapped text. Example: 3 lines with a font height of 12
            // give 3 * 17 + 60 = 111, centred at top (320 - 111) >> 1 = 104.
            int dialogHeight = lines.length * (GameUtil.fontHeight() + 5) + 60;
            
            // 绘制任务详情对话框
            UiPanels.drawPanel(2, -10, 320 - dialogHeight >> 1, 260, dialogHeight, false);
            // The text starts 10 pixels into the dialog, and the confirm and cancel labels sit 5
            // pixels above its bottom edge.
            TextRenderer.drawTextBox(GameCanvas2.graphics, dialogText, 20, (320 - dialogHeight >> 1) + 10, 220, dialogHeight, false, 5057083);
            TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, (dialogHeight + 320 >> 1) - 5, 36, 40, 0, 14075555);
        }
    }
    
    /**
     * 绘制合成界面
     */
    public static void drawComposeScreen(int menuX, int panelHeight) {
        // Draws the crafting list for the current category, then the popup for the current
        // actionState when the menu is open.
        int recipeCount;
        int recipeType;
        loadMenuImages();
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        int y0 = menuX + 15;
        // The list box takes half of the height below y0, minus 30. It is drawn 15 pixels taller,
        // and the description box below it 15 pixels shorter.
        int k = 320 - y0 - 30;
        int listH = k >> 1;
        int itemHeight = menuImages[5].getHeight() + 5;
        int textY = y0 + 8;
        // selectedId stays -1 unless the highlighted row is on the current page and within
        // recipeCount. The popups below pass it to TextTable even then.
        int selectedId = -1;
        UiPanels.drawPanel(3, 30, y0, 180, listH + 15, false);
        // Category 0 maps to recipe type 4 and header 1. Any other category c maps to type c - 1
        // and header c + 1. For example, category 2 reads type 1 under header 3.
        if (TextureState.category == 0) {
            UiPanels.drawIconHeader(1, 240, 15, 1);
            recipeCount = TextTable.countOf(4);
            recipeType = 4;
        } else {
            UiPanels.drawIconHeader(TextureState.category + 1, 240, 15, 1);
            recipeCount = TextTable.countOf(TextureState.category - 1);
            recipeType = TextureState.category - 1;
        }
        // ids lists the recipe ids of this type. Row index n shows the recipe ids[n].
        int[] ids = TextTable.recipeIdsOf(recipeType, recipeCount);
        // The scroll bar is given recipeCount + 1 as its total.
        UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listH, TextureState.menuIndex, recipeCount + 1);
        UiPanels.drawPanel(1, 30, y0 + listH + 17, 180, listH - 15, false);
        for (int i = 0; i < 4; i++) {
            int index = i + (TextureState.menuIndex / 4 << 2);
            ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
            if (index < recipeCount) {
                int textColor = 0;
                if (i == TextureState.menuIndex % 4) {
                    // The highlighted row records its recipe id for the popups below.
                    selectedId = ids[index];
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    textColor = 16707534;
                    // The description box is filled only for an unlocked recipe, and not while the
                    // full description dialog of state 1 is open.
                    if (TextTable.lockedOf(ids[index]) == 0 && TextureState.actionState != 1) {
                        TextRenderer.drawTextBox(GameCanvas2.graphics, TextTable.infoOf(ids[index]), 30, y0 + listH + 17 + 5, 180, listH - 15, false, 2829099);
                    }
                }
                // A locked recipe shows question marks in place of its title, and its description
                // stays hidden.
                if (TextTable.lockedOf(ids[index]) == 0) {
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, TextTable.titleOf(ids[index]), -1, textY + (i * itemHeight), textColor, -1, 0);
                } else {
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, "？？？", -1, textY + (i * itemHeight), textColor, -1, 0);
                }
            }
        }
        // The popup follows actionState. 0 shows the slot icon, 1 the full description dialog, 2
        // the cost of 20000, 3 and 6 the confirmation, 4 success, and 5 failure.
        if (TextureState.menuOpen) {
            if (TextureState.actionState == 0) {
                UiPanels.drawSlotIcon(3, TextureState.cursorIndex);
            } else if (TextureState.actionState == 2) {
                UiPanels.drawPanel(2, -10, 120, 260, 80, false);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("合成：").append(TextTable.titleOf(selectedId)).toString(), -1, 135, 3278869, -1, 20);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("合成需要：").append(20000).append("金币").toString(), -1, 180, 3278869, -1, 36);
            } else if (TextureState.actionState == 3 || TextureState.actionState == 6) {
                UiPanels.drawPanel(2, -10, 130, 260, 60, false);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("确定合成：").append(TextTable.titleOf(selectedId)).toString(), -1, 135, 3278869, -1, 20);
                TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, 185, 36, 40, 0, 14075555);
            } else if (TextureState.actionState == 4) {
                UiPanels.drawPanel(2, -10, 130, 260, 60, false);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("合成成功：").append(TextTable.titleOf(selectedId)).toString(), -1, 160, 3278869, -1, 20);
            } else if (TextureState.actionState == 5) {
                UiPanels.drawPanel(2, -10, 130, 260, 60, false);
                // On the failure popup, cursorIndex picks the reason: 0 means missing materials
                // and 1 means too little money.
                switch (TextureState.cursorIndex) {
                case 0:
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, "合成失败，材料不足！", -1, 135, 3278869, -1, 20);
                    break;
                case 1:
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, "合成失败，金钱不足！", -1, 135, 3278869, -1, 20);
                    break;
                }
            } else if (TextureState.actionState == 1) {
                // This dialog is sized from its wrapped text like the task dialog, but its text
                // starts 25 pixels down, below the title line.
                String description = TextTable.itemDescription(selectedId);
                String[] lines = TextRenderer.splitText(description, GameUtil.font, 220);
                int dialogHeight = lines.length * (GameUtil.fontHeight() + 5) + 60;
                UiPanels.drawPanel(2, -10, 320 - dialogHeight >> 1, 260, dialogHeight, false);
                TextRenderer.drawTextBox(GameCanvas2.graphics, description, 60, (320 - dialogHeight >> 1) + 25, 220, dialogHeight, false, 5057083);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("合成：").append(TextTable.titleOf(selectedId)).toString(), -1, (320 - dialogHeight >> 1) + 5, 3278869, -1, 20);
                TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, (dialogHeight + 320 >> 1) - 5, 36, 40, 0, 14075555);
            }
        }
    }
    
    /**
     * 绘制物品/装备界面
     */
    public static void drawInventory(int menuX, int panelHeight, int itemCount) {
        loadMenuImages();
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        // Inventory rows are paged in fours from TextureState.inventory. The caller's itemCount
        // decides which rows are filled, and the scroll bar uses inventory.size().
        int itemCountPerPage = 4;
        int totalHeight = 320 - (menuX + 15) - 30;
        int listHeight = totalHeight >> 1;
        int itemHeight = menuImages[5].getHeight() + 5;
        
        int textY = menuX + 15 + 8;
        
        // The list box starts 15 pixels below menuX. The description box starts 17 pixels below
        // the list box's nominal bottom.
        UiPanels.drawPanel(3, 30, menuX + 15, 180, listHeight + 15, false);

        // 绘制标题头
        switch (TextureState.screenId) {
        case 35:
            UiPanels.drawIconHeader(9, 240, 15, 1);
            break;
        case 36:
            UiPanels.drawIconHeader(7, 240, 15, 1);
            break;
        case 37:
            UiPanels.drawIconHeader(8, 240, 15, 1);
            break;
        case 38:
            UiPanels.drawIconHeader(0, 240, 15, 1);
            break;
        }
        
        // 绘制滚动条
        UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextureState.inventory.size() > 0 ? TextureState.inventory.size() : 1);
        
        // 绘制描述面板
        UiPanels.drawPanel(1, 30, menuX + 15 + listHeight + 17, 180, listHeight - 15, false);
        
        // 绘制物品列表
        for (int i = 0; i < itemCountPerPage; i++) {
            // Example: menuIndex 5 is on page 1, so the rows read inventory items 4 to 7, and rows
            // at or past itemCount show a placeholder.
            if ((i + ((TextureState.menuIndex / itemCountPerPage) << 2)) < itemCount) {
                Item item = (Item)TextureState.inventory.elementAt(i + ((TextureState.menuIndex / itemCountPerPage) << 2));
                int textColor = 0;
                
                if (i == TextureState.menuIndex % 4) {
                    // 绘制选中项背景
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    textColor = 16707534;
                    
                    // 绘制物品详情
                    String descriptionText = TextureState.describeItem(item, 0, 0, 1);
                    TextureState.drawItemDetail(descriptionText, 180, listHeight - 15, (menuX + 15) + listHeight + 22);
                } else {
                    // 绘制普通项背景
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    textColor = 6495022;
                }
                
                // 根据屏幕类型显示不同的物品信息
                switch (TextureState.screenId) {
                case 36:
                case 37:
                case 38:
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(item.label).append("x").append(item.count).toString(), -1, textY + (i * itemHeight), textColor, -1, 0);
                    break;
                case 35:
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(item.label).append(item.subtitle).toString(), -1, textY + (i * itemHeight), textColor, -1, 0);
                    break;
                }
            } else {
                // 空项
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "无", -1, textY + (i * itemHeight), 6495022, -1, 0);
            }
        }
        
        // 处理弹出菜单
        if (TextureState.menuOpen) {
            // With the menu open, category 1 shows a slot icon for screens 35 to 37. Category 2
            // shows an action list (35) or a name tag (36). Category 3 shows an equipped notice
            // (35) or a name tag (36). Categories 4 and 5 show fixed notices.
            if (TextureState.category == 1) {
                switch (TextureState.screenId) {
                case 35:
                    UiPanels.drawSlotIcon(0, TextureState.cursorIndex);
                    break;
                case 36:
                    UiPanels.drawSlotIcon(1, TextureState.cursorIndex);
                    break;
                case 37:
                    UiPanels.drawSlotIcon(2, TextureState.cursorIndex);
                    break;
                }
            } else if (TextureState.category == 2) {
                Item item = null;
                switch (TextureState.screenId) {
                case 35:
                    // The popup is sized from its lines at fontHeight + 5 each. Example: 4 lines
                    // at 12 give 68 pixels, centred at top (320 - 68) >> 1 = 126.
                    String[] detailLines = TextureState.listLines(TextureState.inventory, TextureState.menuIndex);
                    // The first line is drawn in the heading style and the others in the plain
                    // colour, each line fontHeight + 1 pixels below the one before.
                    int popupHeight = detailLines.length * (GameUtil.fontHeight() + 5);
                    
                    UiPanels.drawPanel(2, -10, 320 - popupHeight >> 1, 260, popupHeight, false);
                    
                    for (int j = 0; j < detailLines.length; j++) {
                        if (j == 0) {
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, detailLines[j], -1, (320 - popupHeight >> 1) + 5 + j * (GameUtil.fontHeight() + 1), 0, 14075555, 20);
                        } else {
                            TextRenderer.drawOutlinedText(GameCanvas2.graphics, detailLines[j], -1, (320 - popupHeight >> 1) + 5 + j * (GameUtil.fontHeight() + 1), 5057083, -1, 20);
                        }
                    }
                    
                    TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, (popupHeight + 320 >> 1) - 5, 36, 40, 0, 14075555);
                    break;
                case 36:
                    item = (Item)TextureState.inventory.elementAt(TextureState.menuIndex);
                    UiPanels.drawNameTag(menuImages[7], TextureState.skillIcon, TextureState.category - 2, item.label);
                    break;
                }
            } else if (TextureState.category == 3) {
                Item item = null;
                
                switch (TextureState.screenId) {
                case 35:
                    UiPanels.drawPanel(2, -10, 120, 260, 80, false);
                    item = (Item)TextureState.inventory.elementAt(TextureState.menuIndex);
                    String equipText = new StringBuffer().append(item.label).append("--已装备").toString();
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, equipText, -1, 160, 16707534, 5057083, 36);
                    break;
                case 36:
                    item = (Item)TextureState.inventory.elementAt(TextureState.menuIndex);
                    UiPanels.drawNameTag(menuImages[7], TextureState.skillIcon, TextureState.category - 2, item.label);
                    break;
                }
            } else if (TextureState.category == 4) {
                // Category 4 shows a fixed notice that an equipped item cannot be discarded.
                UiPanels.drawPanel(2, -10, 120, 260, 80, false);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "此道具以装备，不能丢弃", -1, 160, 5057083, -1, 36);
            } else if (TextureState.category == 5) {
                // Category 5 shows a fixed notice that the equipment has been discarded.
                UiPanels.drawPanel(2, -10, 120, 260, 80, false);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "此装备以丢弃", -1, 160, 5057083, -1, 36);
            }
        }
    }
    
    /**
     * 绘制装备管理界面
     */
    public static void drawEquipScreen(int menuX, int panelHeight, int itemCount) {
        loadMenuImages();
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        // The list starts one title-strip height below menuX. Half of the remaining height, minus
        // 30, goes to the list.
        int titleY = menuX + menuImages[1].getHeight();
        int listHeight = (320 - titleY - 30) >> 1;
        int itemHeight = menuImages[5].getHeight() + 5;
        int textY = titleY + 8;
        
        // 绘制标题图标
        ImageLoader.drawImage(GameCanvas2.graphics, menuImages[1], (240 - menuImages[1].getWidth()) >> 1, menuX);
        
        // 根据不同屏幕 ID 绘制标题和当前装备
        switch (TextureState.screenId) {
        case 23:
            UiPanels.drawIconHeader(11, 240, 15, 1);
            TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("称号： ").append(TextTable.entries[TextureState.titleIndex << 2]).toString(), -1, menuX + 5, 6495022, 14794654, 0);
            break;
        case 32:
            UiPanels.drawIconHeader(9, 240, 15, 1);
            // The equipped label is read only when the equipped index is 0 or more. An empty list
            // shows just the prefix.
            if (TextureState.treasureEquipped >= 0) {
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("法宝： ").append(TextureState.treasures.size() > 0 ? ((Item)TextureState.treasures.elementAt(TextureState.treasureEquipped)).label : "").toString(), -1, menuX + 5, 6495022, 14794654, 0);
            }
            break;
        case 31:
            UiPanels.drawIconHeader(9, 240, 15, 1);
            if (TextureState.hatEquipped >= 0) {
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("帽子： ").append(TextureState.hats.size() > 0 ? ((Item)TextureState.hats.elementAt(TextureState.hatEquipped)).label : "").toString(), -1, menuX + 5, 6495022, 14794654, 0);
            }
            break;
        case 30:
            UiPanels.drawIconHeader(9, 240, 15, 1);
            if (TextureState.clothesEquipped >= 0) {
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("衣服： ").append(TextureState.clothes.size() > 0 ? ((Item)TextureState.clothes.elementAt(TextureState.clothesEquipped)).label : "").toString(), -1, menuX + 5, 6495022, 14794654, 0);
            }
            break;
        case 29:
            UiPanels.drawIconHeader(9, 240, 15, 1);
            if (TextureState.weaponEquipped >= 0) {
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append("武器： ").append(TextureState.weapons.size() > 0 ? ((Item)TextureState.weapons.elementAt(TextureState.weaponEquipped)).label : "").toString(), -1, menuX + 5, 6495022, 14794654, 0);
            }
            break;
        }
        
        // 绘制装备列表面板
        UiPanels.drawPanel(3, 30, titleY, 180, listHeight + 15, false);
        
        // 绘制滚动条
        switch (TextureState.screenId) {
        // Screen 23 lists titles, with a scroll total of categoryCount() + 1. Screens 29 to 32
        // list weapons, clothes, hats and treasures, with a total of at least 1.
        case 23:
            UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextTable.categoryCount() + 1);
            break;
        case 32:
            UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextureState.treasures.size() > 0 ? TextureState.treasures.size() : 1);
            break;
        case 31:
            UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextureState.hats.size() > 0 ? TextureState.hats.size() : 1);
            break;
        case 30:
            UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextureState.clothes.size() > 0 ? TextureState.clothes.size() : 1);
            break;
        case 29:
            UiPanels.drawScrollBar((240 + menuImages[5].getWidth() >> 1) + 10, textY - 5, listHeight, TextureState.menuIndex, TextureState.weapons.size() > 0 ? TextureState.weapons.size() : 1);
            break;
        }
        
        // 绘制描述面板
        UiPanels.drawPanel(1, 30, titleY + listHeight + 17, 180, listHeight - 15, false);
        
        // 绘制装备列表项
        for (int i = 0; i < 4; i++) {
            // Pages of four. Row i shows list entry idx for the list that screenId selects.
            int idx = i + (TextureState.menuIndex / 4 << 2);
            
            // itemCount comes from the caller. It must not exceed the selected list's size,
            // because elementAt(idx) reads any row below it.
            if (idx < itemCount) {
                if (i == TextureState.menuIndex % 4) {
                    // 选中项
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[4], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    
                    // 绘制装备详情
                    switch (TextureState.screenId) {
                    case 29:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.weapons.elementAt(idx)).label).append(((Item)TextureState.weapons.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                        String weaponDetail = TextureState.describeItem((Item)TextureState.weapons.elementAt(TextureState.menuIndex), 0, 0, 0);
                        TextureState.drawItemDetail(weaponDetail, 180, listHeight - 15, titleY + listHeight + 22);
                        break;
                    case 30:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.clothes.elementAt(idx)).label).append(((Item)TextureState.clothes.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                        String clothesDetail = TextureState.describeItem((Item)TextureState.clothes.elementAt(TextureState.menuIndex), 0, 0, 0);
                        TextureState.drawItemDetail(clothesDetail, 180, listHeight - 15, titleY + listHeight + 22);
                        break;
                    case 31:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.hats.elementAt(idx)).label).append(((Item)TextureState.hats.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                        String hatDetail = TextureState.describeItem((Item)TextureState.hats.elementAt(TextureState.menuIndex), 0, 0, 0);
                        TextureState.drawItemDetail(hatDetail, 180, listHeight - 15, titleY + listHeight + 22);
                        break;
                    case 32:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.treasures.elementAt(idx)).label).append(((Item)TextureState.treasures.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                        String treasureDetail = TextureState.describeItem((Item)TextureState.treasures.elementAt(TextureState.menuIndex), 0, 0, 0);
                        TextureState.drawItemDetail(treasureDetail, 180, listHeight - 15, titleY + listHeight + 22);
                        break;
                    case 23:
                        // On the titles screen, row idx shows title id categoryIds[idx], with its
                        // name at entries[id * 4] followed by entries[id * 4 + 3]. Example: id 5
                        // reads entries[20] and entries[23].
                        int categoryIds[] = TextTable.idsOf(TextTable.categoryCount());
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(TextTable.entries[categoryIds[idx] << 2]).append(TextTable.entries[(categoryIds[idx] << 2) + 3]).toString(), -1, textY + (i * itemHeight), 16707534, -1, 0);
                        // The title's description joins entries[id * 4 + 1] and entries[id * 4 +
                        // 2] for the selected menuIndex. For id 5 these are entries[21] and
                        // entries[22].
                        String titleDetail = new StringBuffer().append(TextTable.entries[(categoryIds[TextureState.menuIndex] << 2) + 1]).append(TextTable.entries[(categoryIds[TextureState.menuIndex] << 2) + 2]).toString();
                        TextRenderer.drawTextBox(GameCanvas2.graphics, titleDetail, 30, titleY + listHeight + 22, 180, listHeight - 15, false, 2829099);
                        break;
                    }
                } else {
                    // 未选中项
                    ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                    
                    switch (TextureState.screenId) {
                    case 29:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.weapons.elementAt(idx)).label).append(((Item)TextureState.weapons.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 6495022, -1, 0);
                        break;
                    case 30:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.clothes.elementAt(idx)).label).append(((Item)TextureState.clothes.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 6495022, -1, 0);
                        break;
                    case 31:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.hats.elementAt(idx)).label).append(((Item)TextureState.hats.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 6495022, -1, 0);
                        break;
                    case 32:
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(((Item)TextureState.treasures.elementAt(idx)).label).append(((Item)TextureState.treasures.elementAt(idx)).subtitle).toString(), -1, textY + (i * itemHeight), 6495022, -1, 0);
                        break;
                    case 23:
                        int categoryIds[] = TextTable.idsOf(TextTable.categoryCount());
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, new StringBuffer().append(TextTable.entries[categoryIds[idx] << 2]).append(TextTable.entries[(categoryIds[idx] << 2) + 3]).toString(), -1, textY + (i * itemHeight), 6495022, -1, 0);
                        break;
                    }
                }
            } else {
                // 空项
                ImageLoader.drawImage(GameCanvas2.graphics, menuImages[5], (240 - menuImages[5].getWidth()) >> 1, textY + (itemHeight * i));
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "无", -1, textY + (i * itemHeight), 6495022, -1, 0);
            }
        }
        
        // 处理装备菜单
        if (TextureState.menuOpen) {
            // Category 0 opens an action list for the selected entry of screens 29 to 32. It is
            // sized at fontHeight + 5 per line, like the inventory popup.
            if (TextureState.category == 0) {
                String[] lines = null;
                switch (TextureState.screenId) {
                case 32:
                    lines = TextureState.listLines(TextureState.treasures, TextureState.menuIndex);
                    break;
                case 31:
                    lines = TextureState.listLines(TextureState.hats, TextureState.menuIndex);
                    break;
                case 30:
                    lines = TextureState.listLines(TextureState.clothes, TextureState.menuIndex);
                    break;
                case 29:
                    lines = TextureState.listLines(TextureState.weapons, TextureState.menuIndex);
                    break;
                }
                
                // lines is filled only for screens 29 to 32. This popup is reached with one of
                // those screen ids.
                int actionHeight = lines.length * (GameUtil.fontHeight() + 5);
                UiPanels.drawPanel(2, -10, 320 - actionHeight >> 1, 260, actionHeight, false);
                
                for (int i = 0; i < lines.length; i++) {
                    if (i == 0) {
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, lines[i], -1, (320 - actionHeight >> 1) + 5 + i * (GameUtil.fontHeight() + 1), 0, 14075555, 20);
                    } else {
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, lines[i], -1, (320 - actionHeight >> 1) + 5 + i * (GameUtil.fontHeight() + 1), 5057083, -1, 20);
                    }
                }
                
                TextRenderer.drawOptionLabels(GameCanvas2.graphics, "确定", "取消", 2, 238, (actionHeight + 320 >> 1) - 5, 36, 40, 0, 14075555);
            } else if (TextureState.category == 1) {
                // 确认菜单
                String confirmText = "";
                UiPanels.drawPanel(2, -10, 120, 260, 80, false);
                
                switch (TextureState.screenId) {
                case 29:
                    confirmText = new StringBuffer().append(((Item)TextureState.weapons.elementAt(TextureState.menuIndex)).label).append("--已装备").toString();
                    break;
                case 30:
                    confirmText = new StringBuffer().append(((Item)TextureState.clothes.elementAt(TextureState.menuIndex)).label).append("--已装备").toString();
                    break;
                case 31:
                    confirmText = new StringBuffer().append(((Item)TextureState.hats.elementAt(TextureState.menuIndex)).label).append("--已装备").toString();
                    break;
                case 32:
                    confirmText = new StringBuffer().append(((Item)TextureState.treasures.elementAt(TextureState.menuIndex)).label).append("--已装备").toString();
                    break;
                // For titles, the equipped notice uses the name of the title selected through
                // idsOf, as in the list rows.
                case 23:
                    int categoryIds[] = TextTable.idsOf(TextTable.categoryCount());
                    confirmText = new StringBuffer().append(TextTable.entries[categoryIds[TextureState.menuIndex] << 2]).append("--已装备").toString();
                    break;
                }
                
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, confirmText, -1, 160, 16707534, 5057083, 36);
            }
        }
    }
    
    /**
     * 绘制称号说明与游戏攻略界面
     */
    public static void releaseMenuImagesOnce() {
        // Draws the title and guide help screen. Mode 0 chooses between the two entries, mode 1
        // lists titles with descriptions, and mode 2 shows the paged guide text.
        UiPanels.drawBackdrop(0, 0, 240, 320, 0);
        
        // Loads menu0 and menu1 into menuImages only if the field is null. If the eleven-image set
        // is already loaded, slots 0 and 1 are h0 and h1 instead. releaseImages clears whichever
        // set is present.
        if (menuImages == null) {
            // 加载菜单资源
            menuImages = new Image[2];
            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = ImageLoader.loadImage(new StringBuffer().append("/menu/menu").append(i).append(".png").toString());
            }
        }
        
        if (menuImages != null) {
            // UiPanels.menuMode selects the view. Other values leave only the backdrop.
            if (UiPanels.menuMode == 0) {
                // 说明主菜单模式
                UiPanels.drawIconHeader(6, 240, 15, 0);
                int menuY = UiPanels.panelY + 10;
                int itemY = menuY + 8;
                // The two rows are one menu0 height plus 10 pixels apart, and cursorIndex 0 or 1
                // places the selector. The description box starts two rows below menuY.
                int itemHeight = menuImages[0].getHeight() + 10;
                
                // 绘制菜单项
                for (int i = 0; i < 2; i++) {
                    GameCanvas2.graphics.drawImage(menuImages[0], 240/2, menuY + (itemHeight * i), 17);
                }
                
                // 绘制文字说明
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "称号说明", -1, itemY, 16707534, -1, 0);
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "游戏攻略", -1, itemY + itemHeight, 16707534, -1, 0);
                
                // 绘制光标
                UiPanels.drawSelector(240/2, itemY + (itemHeight * TextureState.cursorIndex), menuImages[0].getWidth() / 2);
                
                // menuY moves down by two row heights, so the description box starts just below
                // the second row.
                menuY += itemHeight << 1;
                UiPanels.drawPanel(1, 30, menuY, 180, 320 - menuY - 30, false);
                
                if (TextureState.cursorIndex == 0) {
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, "关于称号的说明", -1, menuY + 10, 2829099, -1, 0);
                } else {
                    TextRenderer.drawOutlinedText(GameCanvas2.graphics, "关于游戏攻略的说明", -1, menuY + 10, 2829099, -1, 0);
                }
            } else if (UiPanels.menuMode == 1) {
                // 称号说明模式
                UiPanels.drawIconHeader(4, 240, 15, 0);
                int menuY = UiPanels.panelY + 5;
                int itemY = menuY + 2;
                // Title rows are spaced by the row image height plus 2. The description box starts
                // four rows below menuY.
                int itemHeight = menuImages[1].getHeight() + 2;
                // Four rows per page. The description box takes the rest of the area down to 30
                // pixels above the bottom.
                int descY = menuY + (itemHeight << 2);
                int descHeight = 320 - descY - 30;
                UiPanels.drawPanel(1, 30, descY, 180, descHeight, false);
                
                // 绘制称号列表及当前称号描述
                for (int i = 0; i < 4; i++) {
                    GameCanvas2.graphics.drawImage(menuImages[1], 240/2, menuY + (itemHeight * i), 17);
                    // Example: cursorIndex 6 shows titles 4 to 7 on its page and places the
                    // selector on row 6 % 4 = 2.
                    int titleIndex = i + (TextureState.cursorIndex / 4 << 2);
                    // A title is drawn only when its name index titleIndex * 4 lies within
                    // entries. Example: with 40 entries, title 9 uses entries[36] and is drawn,
                    // while title 10 would need entries[40] and is skipped.
                    if (titleIndex < TextTable.entries.length - 1 && titleIndex << 2 <= TextTable.entries.length - 1) {
                        TextRenderer.drawOutlinedText(GameCanvas2.graphics, TextTable.entries[titleIndex << 2], -1, itemY + (i * itemHeight), 16707534, -1, 0);
                    }
                    // The description joins entries[c * 4 + 1] and entries[c * 4 + 2] for the
                    // selected title c, whatever row is being drawn.
                    String titleDesc = new StringBuffer().append(TextTable.entries[(TextureState.cursorIndex << 2) + 1]).append(TextTable.entries[(TextureState.cursorIndex << 2) + 2]).toString();
                    TextRenderer.drawTextBox(GameCanvas2.graphics, titleDesc, 30, descY + 10, 180, descHeight, false, 2829099);
                }
                
                // 绘制光标
                UiPanels.drawSelector(240/2, itemY + (itemHeight * (TextureState.cursorIndex % 4)), menuImages[1].getWidth() / 2);
            } else if (UiPanels.menuMode == 2) {
                // 游戏攻略模式
                TextRenderer.drawOutlinedText(GameCanvas2.graphics, "游戏攻略", -1, 15, 3546132, 15581547, 0);
                // The guide view draws its own heading at y 15, then the paged guide text from
                // TextTable.helpText.
                drawTextPage(TextTable.helpText);
            }
        }
    }
    
    // ============================================
    // 地图位置界面
    // ============================================
    /**
     * 绘制位置地图
     */
    public static void drawPositionMap(Graphics g, int roomIndex) {
        // Draws the room map for GameCanvas2.stage, with rooms as 30 by 20 boxes joined by lines
        // and the box for roomIndex redrawn in the highlight colours. The frame and texts go
        // through GameCanvas2.graphics, and the rooms and lines through g.
        UiPanels.drawPanel(2, 0, 0, 240, 320, false);
        
        // The zone banner shows zoneNames[stage - 1], so stage 1 reads zoneNames[0].
        ImageLoader.drawFrameBox(GameCanvas2.graphics, 30, 20, 180, 30, 8144940, 8144940, 16577503, 15258292);
        // Stage numbers start at 1, so stage - 1 gives the zone name index.
        TextRenderer.drawOutlinedText(GameCanvas2.graphics, TextTable.zoneNames[GameCanvas2.stage - 1], -1, 30, 4395040, 16577503, 0);
        
        ImageLoader.drawFrameBox(GameCanvas2.graphics, 30, 70, 30, 15, 917762, 13200503, 13200503, 13200503);
        TextRenderer.drawOutlinedText(GameCanvas2.graphics, "玩家当前位置", 70, 70, 8144940, -1, 0);
        
        // Only the exit label is given, and the left label is null.
        TextRenderer.drawOptionLabels(GameCanvas2.graphics, null, "退出", 0, 237, 317, 0, 40, 8144940, -1);
        
        ImageLoader.drawFrameBox(GameCanvas2.graphics, 30, 105, 180, 185, 8144940, 15258292, 15258292, 15258292);
        
        // Every room is first drawn in the normal colours. The current room is then redrawn over
        // itself with the edge colours switched to the highlight colour.
        int normalFill = 917762;
        int normalEdge = 9354738;
        int normalBorder = 917762;
        int selectedEdge = 13200503;
        
        // Each stage case draws its own fixed layout. A stage outside 1 to 9 draws only the frame,
        // and a roomIndex not listed in its case gets no highlight.
        switch (GameCanvas2.stage) {
        case 1:
            ImageLoader.drawLine(g, 52, 155, 104, 155, 0);
            // The extra room and its link are drawn only when this unlock flag is not -1. Its
            // highlight case checks the same flag, so a locked room is never highlighted.
            if (TextureState.unlockFlags[1][3] != -1) {
                ImageLoader.drawLine(g, 104, 155, 156, 155, 0);
            }
            ImageLoader.drawLine(g, 119, 145, 119, 185, 0);
            
            ImageLoader.drawFrameBox(g, 52, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[1][3] != -1) {
                ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            // Rooms are numbered per stage. In stage 1, room 1 is the left box, 2 the box right of
            // it, 3 the box below that, and 4 the optional box furthest right.
            case 1:
                ImageLoader.drawFrameBox(g, 52, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                if (TextureState.unlockFlags[1][3] != -1) {
                    ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 2:
            // Stage 2 moves room 1 to the lower row at y 185, and keeps the same optional room and
            // flag as stage 1.
            ImageLoader.drawLine(g, 52, 195, 104, 195, 0);
            if (TextureState.unlockFlags[1][3] != -1) {
                ImageLoader.drawLine(g, 104, 155, 156, 155, 0);
            }
            ImageLoader.drawLine(g, 119, 145, 119, 185, 0);
            
            ImageLoader.drawFrameBox(g, 52, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[1][3] != -1) {
                ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 52, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                if (TextureState.unlockFlags[1][3] != -1) {
                    ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 3:
            ImageLoader.drawLine(g, 52, 117, 104, 117, 0);
            ImageLoader.drawLine(g, 52, 197, 104, 197, 0);
            // Stage 3 has eight rooms, with the optional room 7 at x 156 depending on flag [3][6].
            // The vertical spine at x 119 runs from y 107 to y 267.
            if (TextureState.unlockFlags[3][6] != -1) {
                ImageLoader.drawLine(g, 104, 237, 156, 237, 0);
            }
            ImageLoader.drawLine(g, 119, 107, 119, 267, 0);
            
            ImageLoader.drawFrameBox(g, 52, 107, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 52, 187, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 107, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 147, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 187, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 227, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 267, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[3][6] != -1) {
                ImageLoader.drawFrameBox(g, 156, 227, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            // In stage 3 the numbers run from the middle column upward: room 1 is at y 227, 2 at y
            // 187, 4 at y 147, 5 at y 107, and 8 at the bottom, y 267.
            case 1:
                ImageLoader.drawFrameBox(g, 104, 227, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 104, 187, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 52, 187, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 104, 147, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 5:
                ImageLoader.drawFrameBox(g, 104, 107, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 6:
                ImageLoader.drawFrameBox(g, 52, 107, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 7:
                if (TextureState.unlockFlags[3][6] != -1) {
                    ImageLoader.drawFrameBox(g, 156, 227, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            case 8:
                ImageLoader.drawFrameBox(g, 104, 267, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            }
            break;
            
        case 4:
            ImageLoader.drawLine(g, 52, 195, 156, 195, 0);
            // Stage 4 has three rooms in a row at y 185. Room 3 sits above the right end and is
            // shown only when flag [4][2] is not -1.
            if (TextureState.unlockFlags[4][2] != -1) {
                ImageLoader.drawLine(g, 171, 145, 171, 185, 0);
            }
            
            ImageLoader.drawFrameBox(g, 52, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 156, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[4][2] != -1) {
                ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 52, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 156, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                if (TextureState.unlockFlags[4][2] != -1) {
                    ImageLoader.drawFrameBox(g, 156, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 104, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            }
            break;
            
        case 5:
            ImageLoader.drawLine(g, 32, 235, 77, 235, 0);
            ImageLoader.drawLine(g, 77, 195, 122, 195, 0);
            // From stage 5 on, the flag row is GameCanvas2.stage itself, so stage 5 reads
            // unlockFlags[5][5] for its optional room 6.
            if (TextureState.unlockFlags[GameCanvas2.stage][5] != -1) {
                ImageLoader.drawLine(g, 122, 195, 167, 195, 0);
            }
            ImageLoader.drawLine(g, 137, 195, 137, 155, 0);
            ImageLoader.drawLine(g, 92, 235, 92, 195, 0);
            
            ImageLoader.drawFrameBox(g, 32, 225, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 77, 225, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 77, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 122, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[GameCanvas2.stage][5] != -1) {
                ImageLoader.drawFrameBox(g, 167, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            ImageLoader.drawFrameBox(g, 122, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 32, 225, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 77, 225, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 77, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 122, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 5:
                ImageLoader.drawFrameBox(g, 122, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 6:
                if (TextureState.unlockFlags[GameCanvas2.stage][5] != -1) {
                    ImageLoader.drawFrameBox(g, 167, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 6:
            ImageLoader.drawLine(g, 50, 205, 154, 205, 0);
            // Stage 6 has three rooms in a row. The optional room 4 above the right room depends
            // on unlockFlags[6][3].
            if (TextureState.unlockFlags[GameCanvas2.stage][3] != -1) {
                ImageLoader.drawLine(g, 169, 205, 169, 165, 0);
            }
            
            ImageLoader.drawFrameBox(g, 50, 195, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 102, 195, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 154, 195, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[GameCanvas2.stage][3] != -1) {
                ImageLoader.drawFrameBox(g, 154, 155, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 50, 195, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 102, 195, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 154, 195, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                if (TextureState.unlockFlags[GameCanvas2.stage][3] != -1) {
                    ImageLoader.drawFrameBox(g, 154, 155, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 7:
            ImageLoader.drawLine(g, 50, 175, 154, 175, 0);
            ImageLoader.drawLine(g, 169, 175, 169, 255, 0);
            ImageLoader.drawLine(g, 65, 175, 65, 135, 0);
            // In stage 7 the optional room 7 hangs below the left column and depends on
            // unlockFlags[7][6]. Rooms 1 to 3 run up the right column.
            if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                ImageLoader.drawLine(g, 65, 215, 65, 175, 0);
            }
            
            ImageLoader.drawFrameBox(g, 50, 125, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 50, 165, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                ImageLoader.drawFrameBox(g, 50, 205, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            ImageLoader.drawFrameBox(g, 102, 165, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 154, 165, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 154, 205, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 154, 245, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 154, 245, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 154, 205, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 154, 165, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 102, 165, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 5:
                ImageLoader.drawFrameBox(g, 50, 165, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 6:
                ImageLoader.drawFrameBox(g, 50, 125, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 7:
                if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                    ImageLoader.drawFrameBox(g, 50, 205, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 8:
            ImageLoader.drawLine(g, 156, 215, 104, 215, 0);
            ImageLoader.drawLine(g, 52, 155, 104, 155, 0);
            if (TextureState.unlockFlags[GameCanvas2.stage][4] != -1) {
                ImageLoader.drawLine(g, 104, 195, 156, 195, 0);
            }
            ImageLoader.drawLine(g, 119, 145, 119, 185, 0);
            
            ImageLoader.drawFrameBox(g, 52, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            // In stage 8, room 3 is a double-height box of 30 by 40, and its highlight redraws the
            // same 40-pixel height.
            ImageLoader.drawFrameBox(g, 104, 185, 30, 40, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 156, 207, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[GameCanvas2.stage][4] != -1) {
                ImageLoader.drawFrameBox(g, 156, 183, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            
            // 当前位置高亮
            switch (roomIndex) {
            case 1:
                ImageLoader.drawFrameBox(g, 52, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 104, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 104, 185, 30, 40, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 156, 207, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 5:
                if (TextureState.unlockFlags[GameCanvas2.stage][4] != -1) {
                    ImageLoader.drawFrameBox(g, 156, 183, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
            
        case 9:
            ImageLoader.drawLine(g, 32, 195, 77, 195, 0);
            ImageLoader.drawLine(g, 77, 155, 122, 155, 0);
            ImageLoader.drawLine(g, 122, 195, 167, 195, 0);
            ImageLoader.drawLine(g, 137, 195, 137, 155, 0);
            ImageLoader.drawLine(g, 92, 195, 92, 155, 0);
            // In stage 9 the optional room 7 sits below x 122 and depends on unlockFlags[9][6],
            // which also decides whether its link is drawn.
            if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                ImageLoader.drawLine(g, 137, 235, 137, 195, 0);
            }
            
            ImageLoader.drawFrameBox(g, 32, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 77, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 77, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 122, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                ImageLoader.drawFrameBox(g, 122, 225, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            }
            ImageLoader.drawFrameBox(g, 167, 185, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            ImageLoader.drawFrameBox(g, 122, 145, 30, 20, normalFill, normalEdge, normalEdge, normalEdge);
            
            // 当前位置高亮
            switch (roomIndex) {
            // The stage 9 highlights follow the same pattern: each room number redraws its own box
            // from the layout above in the highlight edge colour.
            case 1:
                ImageLoader.drawFrameBox(g, 32, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 2:
                ImageLoader.drawFrameBox(g, 77, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 3:
                ImageLoader.drawFrameBox(g, 77, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 4:
                ImageLoader.drawFrameBox(g, 122, 145, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 5:
                ImageLoader.drawFrameBox(g, 122, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 6:
                ImageLoader.drawFrameBox(g, 167, 185, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                break;
            case 7:
                if (TextureState.unlockFlags[GameCanvas2.stage][6] != -1) {
                    ImageLoader.drawFrameBox(g, 122, 225, 30, 20, normalBorder, selectedEdge, selectedEdge, selectedEdge);
                }
                break;
            }
            break;
        }
    }

}
