import static org.junit.Assert.*;

import org.junit.Test;

/** The start path: sound prompt, logos, the prompt after them, main menu, exit prompt, pause. */
public class StartTest extends GameHarness {
    @Test
    public void soundPromptBothWaysThenLogosThenPrompt() {
        GameCanvas2.gameState = 0;
        GameCanvas2.splashStep = 0;
        frame();
        press(RIGHT_SOFT);
        assertEquals(1, GameCanvas2.splashStep);
        assertFalse(GameCanvas2.musicOn);
        frames(42);
        assertEquals(12, GameCanvas2.gameState);

        GameCanvas2.gameState = 0;
        GameCanvas2.splashStep = 0;
        press(LEFT_SOFT);
        assertTrue(GameCanvas2.musicOn);
        assertEquals(1, GameCanvas2.splashStep);
    }
}
