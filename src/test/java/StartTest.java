/*
 * Walks the start screens by setting GameCanvas2.gameState and splashStep directly and pressing
 * soft keys. The states used are 0 for the sound prompt, 12 for the prompt after the logos, 3 for
 * the main menu, 6 for help, 5 for the exit prompt and 4 for play. GameCanvas.running is set to
 * true before each path that leaves, so the test can see it turn false.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The start path: sound prompt, logos, the prompt after them, main menu, exit prompt. */
public class StartTest extends GameHarness {
    @Test
    public void soundPromptBothWaysThenLogosThenPrompt() {
        GameCanvas2.gameState = 0;
        GameCanvas2.splashStep = 0;
        GameCanvas2.musicOn = false;
        frame();
        // The right soft key declines music and the left turns it on; both move splashStep to 1.
        press(RIGHT_SOFT);
        assertEquals(1, GameCanvas2.splashStep);
        assertFalse(GameCanvas2.musicOn);
        // 42 frames let the logos finish and reach state 12.
        frames(42);
        assertEquals(12, GameCanvas2.gameState);

        GameCanvas2.gameState = 0;
        GameCanvas2.splashStep = 0;
        press(LEFT_SOFT);
        assertTrue(GameCanvas2.musicOn);
        assertEquals(1, GameCanvas2.splashStep);
    }

    @Test
    public void promptAfterLogosOpensMainMenuOrLeaves() {
        GameCanvas2.gameState = 12;
        frame();
        press(RIGHT_SOFT);
        assertEquals(3, GameCanvas2.gameState);

        GameCanvas2.gameState = 12;
        GameCanvas.running = true;
        press(LEFT_SOFT);
        assertFalse("the page is opened and the game ends", GameCanvas.running);
    }

    @Test
    public void mainMenuEntries() {
        GameCanvas2.gameState = 3;
        view.menuRow = 0;
        // menuRow is kept across help and back, so each DOWN goes one row further: help, then the
        // exit prompt, then start.
        press(DOWN);
        press(FIRE);
        assertEquals("help", 6, GameCanvas2.gameState);
        press(RIGHT_SOFT);
        assertEquals(3, GameCanvas2.gameState);
        press(DOWN);
        press(FIRE);
        assertEquals("exit prompt", 5, GameCanvas2.gameState);
        GameCanvas2.gameState = 3;
        press(DOWN);
        press(FIRE);
        assertEquals("start", 4, GameCanvas2.gameState);
        assertTrue(view.inGame);
    }

    @Test
    public void exitPromptBackReturnsAndSecondConfirmLeaves() {
        // Backing out of the exit prompt goes to the main menu when inGame is false and back to
        // play (4) when it is true.
        view.inGame = false;
        GameCanvas2.gameState = 5;
        view.splash.actionState = 0;
        press(RIGHT_SOFT);
        assertEquals(3, GameCanvas2.gameState);

        view.inGame = true;
        GameCanvas2.gameState = 5;
        press(RIGHT_SOFT);
        assertEquals(4, GameCanvas2.gameState);

        GameCanvas2.gameState = 5;
        press(LEFT_SOFT);
        assertEquals("the first confirm arms the second prompt", 1, view.splash.actionState);
        assertEquals(5, GameCanvas2.gameState);
        GameCanvas.running = true;
        press(RIGHT_SOFT);
        assertFalse(GameCanvas.running);
        // Reset so that a later exit prompt starts at its first step.
        view.splash.actionState = 0;
    }
}
