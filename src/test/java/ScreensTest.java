/*
 * Checks the in-play menu screens by key presses. The wheel screen 22 opens equipment, titles,
 * inventory and crafting by cursorIndex as page and menuIndex as row, and each test reads the
 * TextureState that results. openFromWheel and useGoods are shared helpers; useGoods expects
 * inventory screen 36 to be open already. The last test steps through the main menu's help pages,
 * checks that the description box redraws for the selected title, then opens the position map with
 * '1'.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Equipment and titles, inventory, crafting, the help pages and the position map. */
public class ScreensTest extends GameHarness {
    @Test
    public void equipChangesStatsAndTitleIsSet() {
        MenuTest.inPlay();
        // Page 2 of the wheel opens screen 29, the equipment list.
        TextureState.screenId = 22;
        TextureState.cursorIndex = 2;
        press(FIRE);
        assertEquals(29, TextureState.screenId);
        int attack = TextureState.getAttack();
        press(DOWN);
        press(FIRE);
        // category counts the popup steps: 0 for the detail view, 1 after the equip is confirmed.
        assertEquals("the detail popup", 0, TextureState.category);
        press(FIRE);
        assertEquals(1, TextureState.category);
        assertEquals(1, TextureState.weaponEquipped);
        assertTrue(TextureState.getAttack() > attack);
        press(FIRE);
        press(RIGHT_SOFT);
        assertEquals(22, TextureState.screenId);

        // rewardA is set to 5 before the title screen opens, and the test then expects the second
        // title to be selectable.
        TextTable.rewardA = 5;
        TextureState.cursorIndex = 1;
        TextureState.menuIndex = 0;
        press(FIRE);
        assertEquals(23, TextureState.screenId);
        press(DOWN);
        press(FIRE);
        assertEquals(1, TextureState.titleIndex);
        assertEquals(1, TextureState.category);
    }

    @Test
    public void inventoryDropsOnlyWhatIsNotEquipped() {
        // Row 0 is the equipped weapon. Dropping it is refused (category 4, count unchanged). Row
        // 1 is then dropped (category 5, one fewer), and weaponEquipped stays 0.
        TextureState.weaponEquipped = 0;
        int weapons = TextureState.weapons.size();
        openFromWheel(3, 0);
        assertEquals(35, TextureState.screenId);
        press(FIRE);
        assertEquals("action icons", 1, TextureState.category);
        press(LEFT);
        press(FIRE);
        assertEquals("equipped: refused", 4, TextureState.category);
        assertEquals(weapons, TextureState.weapons.size());
        press(FIRE);
        press(DOWN);
        press(FIRE);
        press(LEFT);
        press(FIRE);
        assertEquals("dropped", 5, TextureState.category);
        assertEquals(weapons - 1, TextureState.weapons.size());
        assertEquals(0, TextureState.weaponEquipped);
    }

    /** In play, confirms row row of wheel page page. */
    static void openFromWheel(int page, int row) {
        MenuTest.inPlay();
        TextureState.screenId = 22;
        TextureState.cursorIndex = page;
        TextureState.menuIndex = row;
        press(FIRE);
    }

    /** Uses the goods of id id from inventory screen 36; returns its stack. */
    static Item useGoods(int id) {
        int row = 0;
        // A linear scan for the first stack with this id; Vector.elementAt throws
        // ArrayIndexOutOfBoundsException if no stack matches.
        while (((Item) TextureState.inventory.elementAt(row)).id != id) {
            row++;
        }
        TextureState.menuIndex = row;
        // The stack is read before the presses, so the caller can check whether that same object
        // is still in goods after its last unit is used.
        Item stack = (Item) TextureState.inventory.elementAt(row);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        return stack;
    }

    @Test
    public void goodsRestoreWhatTheirDataSays() {
        openFromWheel(3, 1);
        assertEquals(36, TextureState.screenId);
        // curMp starts at 5 so each change shows: goods 0 must leave it at 5, and goods 1 must add
        // 50 to make 55.
        TextureState.curMp = 5;
        useGoods(0);
        assertEquals("金创药: HP +100, up to the maximum", TextureState.getMaxHp(), TextureState.getCurHp());
        assertEquals("and no MP", 5, TextureState.curMp);
        // Adds a stack before the screen is reopened, so useGoods(1) finds an item with that id.
        TextureState.purchase(4, 1, "", 1);
        press(RIGHT_SOFT);
        press(FIRE);
        assertFalse("the last one is gone", TextureState.goods.contains(useGoods(1)));
        assertEquals("回气丹: MP +50", 55, TextureState.curMp);
    }

    @Test
    public void craftingRefusesWithoutMaterialsOrGoldThenMakes() {
        openFromWheel(6, 0);
        assertEquals(GameCanvas2.SCREEN_COMPOSE, TextureState.screenId);
        press(DOWN);
        press(FIRE);
        press(FIRE);
        // actionState moves from 1 to 3 on confirm, then to 5 for a refusal or 4 when the item is
        // made.
        assertEquals(1, TextureState.actionState);
        press(FIRE);
        assertEquals(3, TextureState.actionState);
        press(FIRE);
        assertEquals("missing materials", 5, TextureState.actionState);
        // cursorIndex on the refusal names the reason: 0 for materials, 1 for gold.
        assertEquals(0, TextureState.cursorIndex);
        press(FIRE);
        TextureState.purchase(4, 11, "", 1);
        // 19999 is one short of the 20000 that the later success spends down to exactly 0.
        TextureState.gold = 19999;
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        assertEquals(3, TextureState.actionState);
        press(FIRE);
        assertEquals("missing gold", 5, TextureState.actionState);
        assertEquals(1, TextureState.cursorIndex);
        press(FIRE);
        TextureState.gold = 20000;
        int goods = TextureState.goods.size();
        press(FIRE);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertEquals(4, TextureState.actionState);
        assertEquals(0, TextureState.gold);
        // Materials are used up and the product is added, so the count of stacks may end up one
        // lower.
        assertTrue(TextureState.goods.size() >= goods - 1);
        press(FIRE);
        press(RIGHT_SOFT);
        // Backing out returns to the wheel with the cursor on the crafting page, 6.
        assertEquals(6, TextureState.cursorIndex);
    }

    /** The pixels of the box under the help page's four title rows (menu1, 24 px a row from y 65). */
    static int[] titleDescriptionBox() {
        // Copies a 180 x 129 block at x 30, y 161 as RGB ints, with a scan length equal to its
        // width.
        int[] rgb = new int[180 * 129];
        screen.getRGB(rgb, 0, 180, 30, 161, 180, 129);
        return rgb;
    }

    @Test
    public void helpPagesAndPositionMap() {
        GameCanvas2.gameState = 3;
        view.menuRow = 1;
        press(FIRE);
        assertEquals(6, GameCanvas2.gameState);
        press(FIRE);
        assertEquals(1, UiPanels.menuMode);
        frames(20);
        int[] first = titleDescriptionBox();
        press(DOWN);
        assertEquals(1, TextureState.cursorIndex);
        frames(20);
        int[] shown = titleDescriptionBox();
        assertFalse("the box follows the selected title", Arrays.equals(first, shown));
        TextRenderer.clearPages(false);
        frames(20);
        // After clearPages and a redraw the box must match the earlier pixels, so the box showed
        // the selected title's own description.
        assertArrayEquals("the selected title's description", titleDescriptionBox(), shown);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertEquals(2, UiPanels.menuMode);
        frames(2);
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        assertEquals(3, GameCanvas2.gameState);

        MenuTest.inPlay();
        // '1' opens the map from play; the right soft key returns to screen 0.
        press('1');
        assertEquals(GameCanvas2.SCREEN_MAP, TextureState.screenId);
        press(RIGHT_SOFT);
        assertEquals(0, TextureState.screenId);
    }
}
