/*
 * Drives a new game through the harness's press and frame calls and checks live play: the two
 * opening scenes and the intro, the camera following the hero, the hit number after an attack,
 * particle pools per stage, the thunder enemy's states, the ring probe's push, sprite mirroring
 * and short-data loading, and pause. playFromNewGame is the shared entry, and later tests assume
 * the state it leaves. Tests that change the stage set it back to 1 and null the particle pool, so
 * the next test builds its own pool for stage 1.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

import org.junit.Test;

/** Play: the scenes in order, particles by stage, the thunder, the ring, sprites. */
public class PlayTest extends GameHarness {
    /** A new game from the main menu, run until the scenes and the intro have handed play back. */
    static void playFromNewGame() {
        GameCanvas2.gameState = 3;
        view.menuRow = 0;
        press(FIRE);
        // Waits until progress[2] reaches 2 and the intro no longer reports sceneStarted. The
        // 400-frame cap keeps a stuck scene from hanging the run; a later assertion fails instead.
        for (int i = 0; i < 400 && (GameCanvas2.progress[2] != 2 || view.effects.sceneStarted); i++) {
            frame();
        }
        // Cleared so that the caller's frames advance play; pauseHoldsPlay shows that a paused
        // game moves nothing.
        GameCanvas2.paused = false;
    }

    @Test
    public void scenesPlayInOrderAndHandPlayBack() {
        GameCanvas2.gameState = 3;
        view.menuRow = 0;
        press(FIRE);
        // Right after FIRE on row 0, progress[2] is -1, the first scene.
        assertEquals(-1, GameCanvas2.progress[2]);
        // i is shared by the three wait loops, so 200, 300 and 400 are running totals of frames,
        // not limits for each phase.
        int i = 0;
        while (GameCanvas2.progress[2] == -1 && i++ < 200) {
            frame();
        }
        assertEquals("second scene", 1, GameCanvas2.progress[2]);
        while (GameCanvas2.progress[2] == 1 && i++ < 300) {
            frame();
        }
        assertEquals(2, GameCanvas2.progress[2]);
        assertTrue("the intro starts", view.effects.sceneStarted);
        // The intro raises progress[5] from 4 to 5 and releases the input lock only when it ends.
        assertEquals(4, GameCanvas2.progress[5]);
        assertTrue(GameCanvas2.inputLocked);
        while (view.effects.sceneStarted && i++ < 400) {
            frame();
        }
        assertEquals(5, GameCanvas2.progress[5]);
        assertFalse(GameCanvas2.inputLocked);
        assertFalse(GameCanvas2.paused);
        assertNull("the scene sheet is dropped", GameCanvas2.playerImage);
        Actor hero = Camera.actors[GameCanvas2.heroIndex];
        assertHeroInView(hero);
        // camX is taken before each walk and compared after it, so each direction is checked on
        // its own.
        int camX = Camera.camX;
        walk(RIGHT, 40, hero);
        assertTrue("the camera follows right", Camera.camX > camX);
        camX = Camera.camX;
        walk(LEFT, 40, hero);
        assertTrue("the camera follows left", Camera.camX < camX);
    }

    /**
     * Holds the key for ticks frames, checks after each frame that the hero is inside the 240 x
     * 320 screen, then releases it so the key does not carry into later presses.
     */
    static void walk(int keyCode, int ticks, Actor hero) {
        canvas.keyPressed(keyCode);
        for (int i = 0; i < ticks; i++) {
            frame();
            assertHeroInView(hero);
        }
        canvas.keyReleased(keyCode);
    }

    static void assertHeroInView(Actor hero) {
        // fixedX and fixedY hold 8 fractional bits, so >> 8 gives pixels (fixedX 25600 is 100 px);
        // subtracting the camera gives screen coordinates.
        int x = (hero.fixedX >> 8) - Camera.camX;
        int y = (hero.fixedY >> 8) - Camera.camY;
        assertTrue("hero on screen at " + x + "," + y, x >= 0 && x < 240 && y >= 0 && y < 320);
    }

    @Test
    public void attackShowsTheHitNumberOverTheNearestActor() {
        playFromNewGame();
        press(FIRE);
        Actor target = Camera.actors[14];
        // Reads the pixel one right and one down from a point 65 px above actor 14's feet, where
        // the first digit of the hit number is expected.
        assertEquals("the hit number's first digit", 0xFFDC00, pixel((target.fixedX >> 8) - Camera.camX + 1, (target.fixedY >> 8) - 65 - Camera.camY + 1));
    }

    @Test
    public void particlesRespawnByStage() {
        playFromNewGame();
        assertEquals(1, GameCanvas2.stage);
        frame();
        assertEquals("stage 1: ten leaves", 10, view.effects.particles.length);
        // Each '9' press moves one stage on, so two presses take stage 1 to 3.
        press('9');
        press('9');
        assertEquals(3, GameCanvas2.stage);
        frame();
        assertEquals("a new stage gets its own pool", 20, view.effects.particles.length);
        assertEquals("stage 3 respawns snow", 1, view.effects.particles[0][6]);
        GameCanvas2.stage = 1;
        view.effects.particles = null;
    }

    @Test
    public void thunderRisesFallsGrowsAndDrains() {
        playFromNewGame();
        press('3');
        int[] enemy = view.effects.enemies[0];
        // enemy[8] is the state; the loop records each state seen until it reaches 5, so states 0
        // to 4 must all appear within 100 frames.
        assertEquals(1, enemy[4]);
        boolean[] seen = new boolean[6];
        for (int i = 0; i < 100 && enemy[8] != 5; i++) {
            seen[enemy[8]] = true;
            frame();
        }
        for (int s = 0; s < 5; s++) {
            assertTrue("state " + s, seen[s]);
        }
        assertEquals(5, enemy[8]);
        assertFalse(view.effects.hasActiveEnemy());
        // After these presses and 100 frames for them to end, one more press in the same stage
        // must leave no active enemy; a stage change lifts the limit.
        for (int i = 0; i < 9; i++) {
            press('3');
        }
        frames(100);
        press('3');
        assertFalse("nine strikes a stage", view.effects.hasActiveEnemy());
        press('9');
        press('3');
        assertTrue("the next stage strikes again", view.effects.hasActiveEnemy());
        GameCanvas2.stage = 1;
        view.effects.particles = null;
    }

    @Test
    public void ringProbePushesAWalkingHero() {
        playFromNewGame();
        Actor hero = Camera.actors[GameCanvas2.heroIndex];
        Actor boss = Camera.actors[14];
        hero.fixedX = boss.fixedX;
        // Puts the hero at the boss's x and 10 px below it (-20 + 30 px, shifted into fixed
        // point).
        hero.fixedY = boss.fixedY - (20 << 8) + (30 << 8);
        press('7');
        assertTrue(GameCanvas2.attackOn);
        hero.typeId = 17;
        int y = hero.fixedY;
        // Waits up to 18 frames, one sweep, for any change in fixedY.
        for (int i = 0; i < 18 && hero.fixedY == y; i++) {
            frame();
        }
        // 18432 is 72 << 8, a 72 px push.
        assertEquals("pushed down 72 px by a probe within one sweep", y + 18432, hero.fixedY);
        // The second spot is 52 px right of the boss and 4 px below it, out along an arm rather
        // than at the centre.
        hero.fixedX = boss.fixedX + (52 << 8);
        hero.fixedY = boss.fixedY + (4 << 8);
        y = hero.fixedY;
        for (int i = 0; i < 18 && hero.fixedY == y; i++) {
            frame();
        }
        assertEquals("an arm probed along its whole length", y + 18432, hero.fixedY);
        press('7');
    }

    @Test
    public void spriteDrawnAndMirroredByFacing() throws Exception {
        playFromNewGame();
        Actor hero = Camera.actors[GameCanvas2.heroIndex];
        hero.fixedX = (Camera.camX + 120) << 8;
        hero.fixedY = (Camera.camY + 200) << 8;
        // Following is turned off so the camera stays where it is and the hero stays at screen
        // point 120, 200.
        Camera.setFollow(false, hero);
        hero.setAnimation(0, 0);
        hero.setFacing(false);
        frame();
        int footX = (hero.fixedX >> 8) - Camera.camX;
        int footY = (hero.fixedY >> 8) - Camera.camY;
        // Facing false puts the head colour 8 px right of the feet and 40 px up; facing true must
        // move it to 8 px left and leave the right side another colour.
        assertEquals("head right of the feet", 0x2828C8, pixel(footX + 8, footY - 40));
        hero.setAnimation(0, 0);
        hero.setFacing(true);
        frame();
        footX = (hero.fixedX >> 8) - Camera.camX;
        assertEquals("mirrored", 0x2828C8, pixel(footX - 8, footY - 40));
        assertTrue(pixel(footX + 8, footY - 40) != 0x2828C8);
        Camera.setFollow(true, hero);
        // The region from offset 4 holds only 2 bytes, so readBytes asked for 4 returns 2. load
        // reads the whole six bytes and must throw EOFException because its data ends early.
        byte[] cut = {0, 1, 0, 1, 9, 9};
        assertEquals("two of a region's four bytes", 2, StreamUtil.readBytes(new ByteArrayInputStream(cut, 4, 2), new byte[4], 0, 4));
        try {
            new AnimatedSprite().load(new ByteArrayInputStream(cut));
            fail("data cut short");
        } catch (EOFException e) {
        }
    }

    @Test
    public void pauseHoldsPlay() {
        playFromNewGame();
        Actor hero = Camera.actors[GameCanvas2.heroIndex];
        view.pause();
        assertTrue(GameCanvas2.paused);
        int x = hero.fixedX;
        // 1024 is 4 px a frame in the 8-bit fixed point; an unchanged fixedX after 3 frames shows
        // that movement is held.
        hero.speedX = 1024;
        frames(3);
        assertEquals("held", x, hero.fixedX);
        press(FIRE);
        assertFalse(GameCanvas2.paused);
    }
}
