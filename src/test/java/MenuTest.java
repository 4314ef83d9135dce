/*
 * Exercises the in-game menu through GameHarness. Each test puts the game into play with inPlay,
 * then presses phone keys or sets TextureState fields directly. It checks the screen id, cursor,
 * gold, item levels and lottery flags that the menu code leaves behind. Each press runs one frame,
 * while slide and the lottery loops run extra frames until an animation or a draw has finished.
 * The tests share static state, so each one starts by resetting what it depends on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The in-game menu: the wheel and its pages, the shop page, the upgrade and item screens, the lottery. */
public class MenuTest extends GameHarness {
    /**
     * Forces play state 4 with the menu closed and the cursor state cleared. When no actor 0
     * exists yet, FIRE is pressed on row 0 of state 3 first, and the flags that press may change
     * are cleared again.
     */
    static void inPlay() {
        GameCanvas2.gameState = 4;
        GameCanvas2.progress[2] = 2;
        GameCanvas2.inputLocked = false;
        GameCanvas2.paused = false;
        TextureState.screenId = 0;
        TextureState.menuOpen = false;
        TextureState.actionState = 0;
        TextureState.subMode = 0;
        TextureState.transitionState = 0;
        TextureState.cursorIndex = 0;
        if (Camera.actors[0] == null) {
            GameCanvas2.gameState = 3;
            view.menuRow = 0;
            press(FIRE);
            GameCanvas2.progress[2] = 2;
            view.effects.sceneStarted = false;
            GameCanvas2.inputLocked = false;
            GameCanvas2.paused = false;
        }
    }

    static void slide(int key) {
        press(key);
        // Waits at most 20 frames for the slide to end, so the cursor is checked only after it
        // settles, and a stuck transition fails the assertion instead of hanging.
        for (int i = 0; i < 20 && TextureState.transitionState != 0; i++) {
            frame();
        }
    }

    @Test
    public void wheelOpensSlidesBothWaysWrapsAndCloses() {
        inPlay();
        press(LEFT_SOFT);
        // Left soft opens the wheel on page 1; pages run from 1 to 8 and wrap at both ends.
        assertEquals(22, TextureState.screenId);
        assertEquals(1, TextureState.cursorIndex);
        slide(LEFT);
        assertEquals("1 wraps to 8", 8, TextureState.cursorIndex);
        slide(RIGHT);
        assertEquals("8 wraps to 1", 1, TextureState.cursorIndex);
        slide(RIGHT);
        assertEquals(2, TextureState.cursorIndex);
        press(RIGHT_SOFT);
        assertEquals(0, TextureState.screenId);
    }

    @Test
    public void shopPageOpensDirectlyAndDraws() {
        inPlay();
        // '#' goes straight to page 9 of the wheel.
        press('#');
        assertEquals(22, TextureState.screenId);
        assertEquals(9, TextureState.cursorIndex);
        frames(2);
        // Three downs reach row 3, which opens the upgrade screen; back returns to page 9.
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals("entry 3: upgrade", GameCanvas2.SCREEN_UPGRADE, TextureState.screenId);
        press(RIGHT_SOFT);
        assertEquals(22, TextureState.screenId);
        assertEquals(9, TextureState.cursorIndex);
        // The row is set directly instead of being pressed back up.
        TextureState.menuIndex = 0;
        press(FIRE);
        assertEquals("entry 0: items", GameCanvas2.SCREEN_ITEMS, TextureState.screenId);
    }

    @Test
    public void eachPageConfirmActs() {
        inPlay();
        // Each row holds the wheel page, the number of downs to press and the screen id expected
        // after FIRE.
        int[][] pageRowScreen = {{1, 0, 23}, {2, 0, 29}, {2, 1, 31}, {2, 2, 30}, {2, 3, 32}, {3, 1, 36}, {6, 4, GameCanvas2.SCREEN_COMPOSE}};
        for (int i = 0; i < pageRowScreen.length; i++) {
            TextureState.screenId = 22;
            TextureState.cursorIndex = pageRowScreen[i][0];
            TextureState.menuIndex = 0;
            frame();
            for (int r = 0; r < pageRowScreen[i][1]; r++) {
                press(DOWN);
            }
            press(FIRE);
            assertEquals("page " + pageRowScreen[i][0], pageRowScreen[i][2], TextureState.screenId);
            press(RIGHT_SOFT);
            assertEquals(22, TextureState.screenId);
            assertEquals(pageRowScreen[i][0], TextureState.cursorIndex);
        }
        // The last row, page 6 row 4, leaves menuIndex at crafting kind 4.
        assertEquals("crafting kind of the row", 4, TextureState.menuIndex);
        // On pages 4 and 5, FIRE opens a popup and the next FIRE closes it.
        for (int page = 4; page <= 5; page++) {
            TextureState.cursorIndex = page;
            TextureState.menuIndex = 0;
            press(FIRE);
            assertTrue(TextureState.menuOpen);
            press(FIRE);
            assertFalse(TextureState.menuOpen);
        }
        TextureState.cursorIndex = 8;
        frames(2);
        // keyPressed is called without keyReleased, and a frame runs between the two presses; the
        // second press comes after the last help page and must start the text again.
        canvas.keyPressed(FIRE);
        assertFalse("the help text's next page starts", TextRenderer.isPageFinished());
        frame();
        canvas.keyPressed(FIRE);
        assertFalse("back to the first after the last", TextRenderer.isPageFinished());
    }

    @Test
    public void upgradeTakesPriceRaisesLevelAndStatsOrRefuses() {
        inPlay();
        TextureState.screenId = GameCanvas2.SCREEN_UPGRADE;
        TextureState.cursorIndex = 0;
        Item sword = (Item) TextureState.weapons.elementAt(0);
        TextureState.weaponEquipped = 0;
        // For example, with the sword at level 0 (price 500), attack goes from 25 to 27 and the
        // next price is 1000; gold is set to the exact price, so a success leaves 0.
        int attack = TextureState.getAttack();
        int level = sword.count;
        int price = TextureState.priceOf(sword);
        TextureState.gold = price;
        // Three presses and a frame walk from the list to the confirmation.
        press(FIRE);
        press(FIRE);
        frame();
        press(FIRE);
        assertTrue(TextureState.actionOk);
        assertEquals(0, TextureState.gold);
        assertEquals(level + 1, sword.count);
        assertTrue(TextureState.getAttack() > attack);
        assertTrue("the price grows with the level", TextureState.priceOf(sword) > price);
        // The same three presses again now meet zero gold and must leave the level unchanged.
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertFalse("no gold, no upgrade", TextureState.actionOk);
        assertEquals(level + 1, sword.count);
    }

    @Test
    public void titlesHeldGrowAtRewardLevels() {
        inPlay();
        Item hat = (Item) TextureState.hats.elementAt(0);
        // Level 4 to 5 is a reward level, so the upgrade should add title 1 to idsOf; menuIndex 1
        // picks hats in the upgrade list's order.
        hat.count = 4;
        int held = TextTable.categoryCount();
        TextureState.screenId = GameCanvas2.SCREEN_UPGRADE;
        TextureState.menuIndex = 1;
        // More than enough for the hat's price at level 4, 300 x 5 = 1500.
        TextureState.gold = 1000000;
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertEquals(5, hat.count);
        assertEquals(held + 1, TextTable.categoryCount());
    }

    @Test
    public void shopBuysByQuantityWithWrapAndChecks() {
        inPlay();
        TextureState.screenId = GameCanvas2.SCREEN_ITEMS;
        TextureState.menuIndex = 1;
        TextureState.cursorIndex = 0;
        press(FIRE);
        press(FIRE);
        assertEquals(1, TextureState.actionState);
        // The quantity starts at 0, which FIRE refuses. UP counts down and DOWN counts up,
        // wrapping over 1-99, so UP, DOWN, DOWN leaves 2.
        press(FIRE);
        assertEquals("quantity 0 is refused", 1, TextureState.actionState);
        press(UP);
        assertEquals("0 wraps to 99", 99, TextureState.amount);
        press(DOWN);
        assertEquals("99 wraps to 1", 1, TextureState.amount);
        press(DOWN);
        Item potion = (Item) TextureState.shopItems.elementAt(0);
        Item stack = (Item) TextureState.goods.elementAt(0);
        int had = stack.count;
        // One gold short of two potions (299 for price 150) must be refused with the stack
        // unchanged.
        TextureState.gold = potion.price * 2 - 1;
        press(FIRE);
        press(FIRE);
        assertFalse("the total is checked against gold", TextureState.actionOk);
        assertEquals(had, stack.count);
        press(FIRE);
        // The quantity step is restored by hand before the buy that should succeed.
        TextureState.amount = 2;
        TextureState.actionState = 1;
        TextureState.gold = potion.price * 2;
        press(FIRE);
        press(FIRE);
        assertTrue(TextureState.actionOk);
        assertEquals(had + 2, stack.count);
        assertEquals(0, TextureState.gold);
    }

    /** Opens the lottery and pages through its rules to the machine (step 2). */
    static void openLottery() {
        inPlay();
        TextureState.screenId = GameCanvas2.SCREEN_ITEMS;
        TextureState.menuOpen = false;
        TextureState.menuIndex = 0;
        press(FIRE);
        // The non-short-circuit | makes the first pass run before the rules open; each pass pages
        // them with two FIREs, for at most 20 passes.
        for (int i = 0; i < 20 && TextureState.lotteryActive | i == 0; i++) {
            frame();
            press(FIRE);
            press(FIRE);
        }
        frame();
    }

    @Test
    public void lotteryTakesATicketAndPaysOnlyItsPrizeBands() {
        openLottery();
        assertFalse(TextureState.lotteryActive);
        // After a 1000 ticket from 1500, the 500 left plus any win must match one band; 0 counts
        // too, so a draw that never changes gold ends after 200 frames.
        int[] prizes = {0, 500, 1000, 2000, 10000, 100000, 5000000};
        // Forty draws, so that several random outcomes are checked.
        for (int draw = 0; draw < 40; draw++) {
            TextureState.gold = 1500;
            press(FIRE);
            assertEquals("a ticket costs 1000", 500, TextureState.gold);
            for (int i = 0; i < 200 && TextureState.gold == 500; i++) {
                frame();
            }
            frames(25);
            boolean band = false;
            for (int p = 0; p < prizes.length; p++) {
                band |= TextureState.gold - 500 == prizes[p];
            }
            assertTrue("prize " + (TextureState.gold - 500), band);
        }
    }

    @Test
    public void lotteryBackLeavesBeforeADrawNotDuringOne() {
        inPlay();
        TextureState.screenId = GameCanvas2.SCREEN_ITEMS;
        TextureState.menuIndex = 0;
        press(FIRE);
        assertTrue("the rules", TextureState.lotteryActive);
        press(RIGHT_SOFT);
        assertFalse("back from the rules", TextureState.menuOpen);
        openLottery();
        TextureState.gold = 1000;
        press(FIRE);
        // Back is ignored while the draw runs and works again once it has settled.
        press(RIGHT_SOFT);
        assertTrue("held during a draw", TextureState.menuOpen);
        for (int i = 0; i < 200 && TextureState.gold == 0; i++) {
            frame();
        }
        frames(25);
        press(RIGHT_SOFT);
        assertFalse("back from the waiting machine", TextureState.menuOpen);
        press(DOWN);
        press(FIRE);
        // 0xD9C28A is the fill of panel style 3 in UiPanels, so the pixel shows the list panel was
        // drawn again.
        assertEquals("the shop's list panel is back", 0xD9C28A, pixel(36, 150));
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        assertEquals("the shop page", 9, TextureState.cursorIndex);
        assertEquals(22, TextureState.screenId);
    }
}
