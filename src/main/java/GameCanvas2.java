/*
 * Dispatches each tick's update, paint and key press on gameState; in state 4 a second switch on
 * TextureState.screenId picks the play view or one of the menu screens. The state it works with is
 * static, here and in TextureState, Camera and UiPanels. A screen is changed by writing screenId,
 * and openScreen clears the per-screen menu fields. The wheel screen (22) opens the other screens,
 * and each screen's back key returns to the wheel with showWheel, at the page and row it came
 * from. The world moves only once progress[2] is 2.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主体：按 gameState 分派更新、绘制与按键；游戏中按 TextureState.screenId 显示菜单。
 * gameState: 0 开场（声音提示与标志），12 标志后的提示，3 主菜单，4 游戏，5 退出提示，6 帮助。
 */
public final class GameCanvas2 {
    /**
     * Values of TextureState.screenId; the other ids (0 play, 22 wheel, 23 and 29-32 equipment,
     * 35-38 inventory) appear as literals in the same switches.
     */
    public static final int SCREEN_UPGRADE = 24;
    public static final int SCREEN_ITEMS = 25;
    public static final int SCREEN_COMPOSE = 26;
    public static final int SCREEN_MAP = 27;

    /** The one Graphics every class draws with, set by GameCanvas.paint. */
    public static Graphics graphics;
    public static byte gameState = 0;
    public static int splashStep = 0;
    public static boolean musicOn = false;

    // ---- 游戏状态 ----
    public static byte stage = 1;
    public static byte subStage = 1;
    public static int step;
    /**
     * Index into Camera.actors of the actor that the play keys move.
     */
    public static int heroIndex = 0;
    /**
     * Index of the actor that newGame makes the camera follow.
     */
    public static int cameraTarget = 0;
    public static int minIndex = 1;
    /** progress[2] the story scene (-1 first, 1 second), progress[5] the intro (4 running, 5 seen). */
    public static int[] progress = new int[8];
    /**
     * Set by startScene; playKey ignores every key while it is set.
     */
    public static boolean inputLocked;
    /**
     * Actor.update skips movement while set; in play the next key only clears it.
     */
    public static boolean paused;
    public static boolean introDone;
    public static boolean hitEnabled;
    public static boolean attackOn;
    public static boolean hasBoss;
    public static boolean specialModeOn;
    public static boolean specialModeHeld;
    public static int specialModeCounter = -1;
    /** Mirrors the intro's pieces while not 0. */
    public static int drawMode;
    /**
     * Loaded once by loadSceneImage; later paths are ignored while it is set.
     */
    public static Image playerImage;
    public static Image fontImage;
    public static Image enemyImage;
    public static Image ringImage;

    public MusicPlayer musicPlayer = new MusicPlayer();
    public boolean inGame = false;
    /**
     * Handles gameState 0 and the key presses of the exit prompt (5); its actionState picks the
     * prompt's text.
     */
    SplashScreen splash;
    StageEffects effects;
    AnimatedSprite hit = new AnimatedSprite();
    AnimatedSprite magic = new AnimatedSprite();
    /**
     * Which of the four magic effects the next cast uses, cycling 0, 1, 2, 3, 0.
     */
    int magicType;
    /**
     * While set, paintPlay draws the orbit ring around actor 14.
     */
    boolean ringOn;
    int menuRow;
    private static final String[] MAIN_MENU = {"开始游戏", "游戏帮助", "退出游戏"};
    /**
     * The latest instance, so that the static startScene can reach its effects.
     */
    private static GameCanvas2 current;

    public GameCanvas2() {
        current = this;
        splash = new SplashScreen(this);
        effects = new StageEffects(this);
    }

    // ================= 更新 =================
    public void update() {
        // Only states 0 and 4 change from tick to tick; the others change only on key presses.
        switch (gameState) {
            case 0:
                splash.update();
                break;
            case 4:
                // The world runs only on the play screen, unpaused, and after the story scenes
                // (progress[2] is 2).
                if (TextureState.screenId == 0 && !paused && progress[2] == 2) {
                    Camera.update();
                    effects.initParticles();
                    effects.updateParticles();
                    effects.updateEnemiesScrolled();
                }
                break;
        }
    }

    // ================= 绘制 =================
    public void paint() {
        Graphics g = graphics;
        // The clip is reset every frame, so clips set while drawing do not carry over.
        g.setClip(0, 0, 240, 320);
        switch (gameState) {
            case 0:
                splash.paint();
                break;
            case 12:
                ImageLoader.setColor(g, 0xFFFFFF);
                TextRenderer.drawOutlinedText(g, "更多精彩游戏", -1, 120, 0, -1, 20);
                TextRenderer.drawOutlinedText(g, "尽在游戏工作室官网", -1, 145, 0, -1, 20);
                TextRenderer.drawSoftKeys(g, "更多游戏", "进入游戏");
                break;
            case 3:
                UiPanels.drawBackdrop(0, 0, 240, 320, 1);
                for (int i = 0; i < MAIN_MENU.length; i++) {
                    // Rows are 40 px apart from y 120 (row 2 at 200); the selected row gets a
                    // different fill colour.
                    TextRenderer.drawOutlinedText(g, MAIN_MENU[i], -1, 120 + i * 40, i == menuRow ? 0xFF3000 : 0x381D15, 0xBB9555, 20);
                }
                UiPanels.drawSelector(120, 120 + menuRow * 40, 50);
                TextRenderer.drawSoftKeys(g, "确定", null);
                break;
            case 5:
                UiPanels.drawBackdrop(0, 0, 240, 320, 1);
                // actionState 0 asks to quit with a back label; any other value asks about more
                // games.
                TextRenderer.drawOutlinedText(g, splash.actionState == 0 ? "确定退出游戏吗？" : "是否访问更多精彩游戏？", -1, 140, 0xFDF3DC, 0x381D15, 20);
                TextRenderer.drawOptionLabels(g, "确定", splash.actionState == 0 ? "返回" : "退出", 2, 238, 318, 36, 40, 0, 0xBB9555);
                break;
            case 6:
                MenuScreen.releaseMenuImagesOnce();
                TextRenderer.drawSoftKeys(g, null, "返回");
                break;
            case 4:
                paintGame(g);
                break;
        }
    }

    private void paintGame(Graphics g) {
        switch (TextureState.screenId) {
            case 0:
                paintPlay(g);
                break;
            case 22:
                MenuScreen.drawWheelMenu();
                TextRenderer.drawSoftKeys(g, null, "返回");
                break;
            case 23:
            case 29:
            case 30:
            case 31:
            case 32:
                // Titles (23) and the four equipment kinds (29-32) share one drawer, given the
                // size of the list equipList builds.
                MenuScreen.drawEquipScreen(UiPanels.panelY, 0, equipList().size());
                break;
            case 35:
            case 36:
            case 37:
            case 38:
                MenuScreen.drawInventory(UiPanels.panelY, 0, TextureState.inventory.size());
                break;
            case SCREEN_UPGRADE:
                MenuScreen.drawUpgrade();
                break;
            case SCREEN_ITEMS:
                MenuScreen.drawItemScreen();
                break;
            case SCREEN_COMPOSE:
                MenuScreen.drawComposeScreen(UiPanels.panelY, 0);
                break;
            case SCREEN_MAP:
                MenuScreen.drawPositionMap(g, subStage);
                break;
        }
    }

    /** One play frame: a story scene, the intro, or the stage with its actors and effects. */
    private void paintPlay(Graphics g) {
        // The intro scene replaces the whole frame until it ends.
        if (effects.sceneStarted) {
            effects.playIntroScene();
            return;
        }
        ImageLoader.setColor(g, 0x3A5A2A);
        // Story scenes -1 and 1 draw the actors beneath the scene; only at 2 do the stage effects
        // draw.
        if (progress[2] == -1 || progress[2] == 1) {
            drawActors();
            effects.playStoryScene();
            return;
        }
        // Drawn back to front: particles, scrolled enemies, actors, then front enemies.
        effects.drawParticles();
        effects.drawEnemiesScrolled();
        drawActors();
        effects.drawEnemiesFront();
        if (ringOn) {
            // The ring circles actor 14, 20 px above its feet; newGame puts an actor in that slot.
            Actor boss = Camera.actors[14];
            effects.drawOrbitRing(boss.fixedX >> 8, (boss.fixedY >> 8) - 20);
        }
        // Damage numbers and magic are drawn last, over everything else.
        hit.drawHit();
        magic.update();
        TextRenderer.drawSoftKeys(g, "菜单", "退出");
    }

    /**
     * Actor.update moves as well as draws, so the actors move during paint and not during update;
     * empty slots are skipped.
     */
    private static void drawActors() {
        for (int i = 0; i < Camera.actorCount; i++) {
            if (Camera.actors[i] != null) {
                Camera.actors[i].update();
            }
        }
    }

    // ================= 游戏 =================
    /** A new game: the hero and the stage's actors, then the first story scene. */
    private void newGame() {
        inGame = true;
        gameState = 4;
        TextureState.screenId = 0;
        stage = 1;
        subStage = 1;
        GameScreen.spriteImage1 = ImageLoader.loadImage("/player/hero.png");
        GameScreen.bossSheet = ImageLoader.loadImage("/enemy/boss.png");
        // Count 15 covers indices 0-14, so slot 15 is never visited; the slots that newGame leaves
        // empty stay null.
        Camera.actorCount = 15;
        Camera.actors = new Actor[16];
        // Positions are given in pixels; Actor stores 144 as 144 << 8.
        Camera.actors[0] = new Actor("/player/hero.dat", 0, 144, 204);
        Camera.actors[1] = new Actor("/player/hero.dat", 9, 300, 150);
        Camera.actors[1].state = 1;
        Camera.actors[1].flags[2] = true;
        Camera.actors[1].flags[3] = true;
        Camera.actors[12] = new Actor("/player/hero.dat", 9, 200, 260);
        Camera.actors[14] = new Actor("/player/hero.dat", 9, 120, 420);
        hasBoss = true;
        hitEnabled = true;
        // The first story scene; play keys and world updates wait until progress[2] becomes 2.
        progress[2] = -1;
        step = 0;
        // refresh snaps the camera at once: a target at x 144 gives 144 - 120 = 24, within 0 to
        // 240, and y 204 gives 4.
        Camera.setFollow(true, Camera.actors[cameraTarget]);
        Camera.refresh();
    }

    public static void loadSceneImage(String path) {
        if (playerImage == null) {
            playerImage = ImageLoader.loadImage(path);
        }
    }

    /** Runs the world one tick behind a scene. */
    public static void updateScene() {
        Camera.update();
    }

    /** Loads the thunder sheet that the enemy pool draws. */
    public static void updateTarget() {
        if (enemyImage == null) {
            enemyImage = ImageLoader.loadImage("/enemy/lei.png");
        }
    }

    /** Starts the intro scene from its phase over the stage's whole width: play is locked and paused until it ends. */
    public static void startScene(int scene, int phase) {
        // With limits 0 to 480, the camera's x is held between 0 and 240.
        Camera.setLimits(0, 480);
        fontImage = ImageLoader.loadImage("/player/font.png");
        // Cast to byte, so a phase above 127 wraps to a negative value.
        current.effects.scenePhase = (byte) phase;
        current.effects.sceneStarted = true;
        progress[5] = 4;
        progress[6] = scene;
        step = 0;
        inputLocked = true;
        paused = true;
    }

    public void pause() {
        paused = true;
        musicPlayer.stop();
    }

    // ================= 按键 =================
    public void keyReleased(int key) {
        // Releasing any key stops the hero and sets typeId back from 17 to 0, so walking lasts
        // only while a key is held.
        if (gameState == 4 && TextureState.screenId == 0 && Camera.actors[heroIndex] != null) {
            Camera.actors[heroIndex].speedX = 0;
            Camera.actors[heroIndex].speedY = 0;
            Camera.actors[heroIndex].typeId = 0;
        }
    }

    public void keyPressed(int key) {
        switch (gameState) {
            case 0:
                splash.handleKeyDown(key);
                break;
            case 12:
                SplashScreen.handleMenuKey(key);
                break;
            case 3:
                mainMenuKey(key);
                break;
            case 5:
                splash.handleKeyUp(key);
                break;
            case 6:
                helpKey(key);
                break;
            case 4:
                gameKey(key);
                break;
        }
    }

    /**
     * Key values are the bits from GameUtil.keyToBit; each direction accepts the two values
     * listed.
     */
    static boolean isUp(int key) {
        return key == 4 || key == 1028;
    }

    static boolean isDown(int key) {
        return key == 256 || key == 2304;
    }

    static boolean isLeft(int key) {
        return key == 16 || key == 4112;
    }

    static boolean isRight(int key) {
        return key == 64 || key == 8256;
    }

    static boolean isConfirm(int key) {
        return key == 32 || key == 16416 || key == 32768;
    }

    /** The row moved by up and down, wrapping within count. */
    static int moveRow(int key, int row, int count) {
        if (isUp(key)) {
            return row - 1 < 0 ? count - 1 : row - 1;
        }
        if (isDown(key)) {
            return row + 1 > count - 1 ? 0 : row + 1;
        }
        return row;
    }

    private void mainMenuKey(int key) {
        // Confirm keys are not up or down, so the row is unchanged when confirm is tested below.
        menuRow = moveRow(key, menuRow, MAIN_MENU.length);
        if (isConfirm(key)) {
            if (menuRow == 0) {
                newGame();
            } else if (menuRow == 1) {
                MenuScreen.releaseImages();
                UiPanels.menuMode = 0;
                TextureState.cursorIndex = 0;
                gameState = 6;
            } else {
                // actionState 0 makes the prompt ask about quitting rather than about more games.
                splash.actionState = 0;
                gameState = 5;
            }
        }
    }

    private void helpKey(int key) {
        // Mode 0 is the help index with two rows; confirm opens mode 1 or 2, and 65536 returns to
        // the main menu.
        if (UiPanels.menuMode == 0) {
            TextureState.cursorIndex = moveRow(key, TextureState.cursorIndex, 2);
            if (isConfirm(key)) {
                UiPanels.menuMode = TextureState.cursorIndex + 1;
                TextureState.cursorIndex = 0;
                TextRenderer.clearPages(false);
            } else if (key == 65536) {
                MenuScreen.releaseImages();
                TextureState.cursorIndex = 1;
                gameState = 3;
            }
        } else if (key == 65536) {
            UiPanels.menuMode = 0;
            TextureState.cursorIndex = 0;
            TextRenderer.clearPages(false);
        } else if (UiPanels.menuMode == 1) {
            // TextTable.entries holds four values a row, so 12 entries give 3 rows.
            TextureState.cursorIndex = moveRow(key, TextureState.cursorIndex, TextTable.entries.length / 4);
            TextRenderer.clearPages(false);
        } else if (isConfirm(key)) {
            turnPage();
        }
    }

    /** The next page of the paged text, the first after the last. */
    private static void turnPage() {
        // Acts only once the page is done; when there is no further page, clearing starts the text
        // over.
        if (TextRenderer.isPageFinished() && !TextRenderer.nextPage()) {
            TextRenderer.clearPages(false);
        }
    }

    private void gameKey(int key) {
        switch (TextureState.screenId) {
            case 0:
                playKey(key);
                break;
            case 22:
                wheelKey(key);
                break;
            case 23:
            case 29:
            case 30:
            case 31:
            case 32:
                equipKey(key);
                break;
            case 35:
            case 36:
            case 37:
            case 38:
                inventoryKey(key);
                break;
            case SCREEN_UPGRADE:
                MenuScreen.handleUpgradeKey(key);
                break;
            case SCREEN_ITEMS:
                MenuScreen.handleItemKey(key);
                break;
            case SCREEN_COMPOSE:
                composeKey(key);
                break;
            case SCREEN_MAP:
                if (key == 65536) {
                    TextureState.screenId = 0;
                }
                break;
        }
    }

    private void playKey(int key) {
        // Keys do nothing during scenes or before the story ends.
        if (inputLocked || progress[2] != 2) {
            return;
        }
        // The first key after a pause only resumes play and music; it takes no other action.
        if (paused) {
            paused = false;
            if (musicOn) {
                musicPlayer.play("music/0", true, 1);
            }
            return;
        }
        Actor hero = Camera.actors[heroIndex];
        switch (key) {
            case 32768:
                showWheel(1, 0);
                return;
            case 524288:
                showWheel(9, 0);
                return;
            case 65536:
                splash.actionState = 0;
                gameState = 5;
                return;
            case 2:
                TextureState.screenId = SCREEN_MAP;
                return;
            case 16416:
                // 攻击：离主角最近的角色身上出现伤害数字。
                Actor target = nearestActor(hero);
                // The damage number appears 40 px above the target's feet.
                hit.trigger(target.fixedX >> 8, (target.fixedY >> 8) - 40, TextureState.getAttack(), true);
                return;
            case 262144:
                // 法术：四种魔法效果轮流施放。
                magic.startEffect((hero.fixedX >> 8) + 30, (hero.fixedY >> 8) - 30, magicType);
                // The casts cycle 0, 1, 2, 3, 0.
                magicType = (magicType + 1) % 4;
                return;
            case 8:
                effects.spawnEnemy(hero.fixedX >> 8, (hero.fixedY >> 8) + 60, 0, 0, 0);
                return;
            case 128:
                ringOn = !ringOn;
                attackOn = ringOn;
                return;
            case 512:
                // Stage cycles 1 to 10: 10 % 10 + 1 = 1.
                stage = (byte) (stage % 10 + 1);
                effects.particles = null;
                effects.enemies = null;
                StageEffects.particleImage = null;
                return;
        }
        // 1024 in 1/256 px is 4 px a tick; a key with no direction sets both speeds to 0, stopping
        // the hero.
        hero.speedX = isLeft(key) ? -1024 : isRight(key) ? 1024 : 0;
        hero.speedY = isUp(key) ? -1024 : isDown(key) ? 1024 : 0;
        if (hero.speedX != 0) {
            // Facing changes only on horizontal moves, so moving up or down keeps the last facing.
            hero.setFacing(hero.speedX < 0);
        }
        // 17 marks walking, 0 standing; keyReleased puts it back to 0.
        hero.typeId = hero.speedX != 0 || hero.speedY != 0 ? 17 : 0;
    }

    /** The actor nearest the hero, the hero aside. */
    private static Actor nearestActor(Actor hero) {
        // Compares squared pixel distances (dx 30 and dy 40 give 2500); the strict test keeps the
        // lower index on ties, and the result is null if there is no other actor.
        Actor nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < Camera.actorCount; i++) {
            Actor actor = Camera.actors[i];
            if (actor != null && actor != hero) {
                int dx = (actor.fixedX - hero.fixedX) >> 8;
                int dy = (actor.fixedY - hero.fixedY) >> 8;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = actor;
                }
            }
        }
        return nearest;
    }

    /** Rows of each wheel page. */
    private static int rowsOf(int page) {
        // Page 5 can have 0 rows; wheelKey lifts that to 1. Pages not listed count one row.
        switch (page) {
            case 2:
            case 3:
            case 7:
                return 4;
            case 4:
                return TextureState.skillCount;
            case 5:
                return TextureState.taskItems.size();
            case 6:
                return 5;
            case 9:
                return 7;
        }
        return 1;
    }

    private void wheelKey(int key) {
        // On the wheel, cursorIndex holds the page and menuIndex the row.
        int page = TextureState.cursorIndex;
        // While an info box is open, only back or confirm does anything, and either one closes it.
        if (TextureState.menuOpen) {
            if (key == 65536 || isConfirm(key)) {
                TextureState.menuOpen = false;
                TextRenderer.clearPages(false);
            }
            return;
        }
        if (key == 65536) {
            TextureState.screenId = 0;
            MenuScreen.releaseImages();
            return;
        }
        // A nonzero transitionState means a page turn is running; other keys wait until it returns
        // to 0.
        if (TextureState.transitionState != 0) {
            return;
        }
        if (isLeft(key) || isRight(key)) {
            TextureState.transitionState = isLeft(key) ? 1 : 2;
            TextureState.menuIndex = 0;
            return;
        }
        if (isUp(key) || isDown(key)) {
            TextureState.menuIndex = moveRow(key, TextureState.menuIndex, Math.max(1, rowsOf(page)));
            TextRenderer.clearPages(false);
            return;
        }
        if (!isConfirm(key)) {
            return;
        }
        int row = TextureState.menuIndex;
        switch (page) {
            case 1:
                openScreen(23);
                break;
            case 2:
                // Rows map to weapons, hats, clothes, treasures; equipKey's back table {0, 2, 1,
                // 3} is its inverse, e.g. hats (31) return to row 1.
                openScreen(new int[]{29, 31, 30, 32}[row]);
                break;
            case 3:
                // openScreen sets screenId first, because fillInventory chooses its contents by
                // screenId.
                openScreen(35 + row);
                fillInventory();
                break;
            case 6:
                openScreen(SCREEN_COMPOSE);
                // Set after openScreen, which zeroes category.
                TextureState.category = row;
                break;
            case 4:
                TextureState.menuOpen = true;
                break;
            case 5:
                // The box opens only if there are task items.
                TextureState.menuOpen = TextureState.taskItems.size() > 0;
                TextureState.category = 0;
                break;
            case 8:
                turnPage();
                break;
            case 9:
                shopKey(row);
                break;
        }
    }

    /** Entry 0 the item screen, 3 the upgrade screen, the others SMS goods. */
    private void shopKey(int entry) {
        // Entry 3 opens the upgrade screen and skips selectEntry; entries 1, 2 and the others past
        // 3 select their goods and send the SMS.
        if (entry != 3) {
            SmsSender.selectEntry(entry);
        }
        if (entry == 0 || entry == 3) {
            openScreen(entry == 0 ? SCREEN_ITEMS : SCREEN_UPGRADE);
            TextureState.cursorIndex = 0;
        } else {
            SmsSender.sendSms();
        }
    }

    /**
     * Each screen starts at row 0 with its box closed and its stage fields cleared.
     */
    private static void openScreen(int id) {
        TextureState.screenId = id;
        TextureState.menuIndex = 0;
        TextureState.menuOpen = false;
        TextureState.category = 0;
        TextureState.subMode = 0;
        TextureState.actionState = 0;
        TextRenderer.clearPages(false);
    }

    /** The wheel on a page and row: from play, or back from a screen opened on that page. */
    private static void showWheel(int page, int row) {
        // The row is set after openScreen, which zeroes menuIndex.
        openScreen(22);
        TextureState.cursorIndex = page;
        TextureState.menuIndex = row;
    }

    // ---- 装备与称号 ----
    /** The list the equipment screen shows: titles held on 23, else the equipment of its kind. */
    private static Vector equipList() {
        // For 23 a new Vector of Integer ids is built on each call, and paint calls it every
        // frame.
        switch (TextureState.screenId) {
            case 29:
                return TextureState.weapons;
            case 30:
                return TextureState.clothes;
            case 31:
                return TextureState.hats;
            case 32:
                return TextureState.treasures;
        }
        Vector titles = new Vector();
        int[] ids = TextTable.idsOf(TextTable.categoryCount());
        for (int i = 0; i < ids.length; i++) {
            titles.addElement(new Integer(ids[i]));
        }
        return titles;
    }

    private void equipKey(int key) {
        int id = TextureState.screenId;
        if (TextureState.menuOpen) {
            // Category 1 marks a result or info box that closes on any key.
            if (key == 65536 || TextureState.category == 1) {
                TextureState.menuOpen = false;
            } else if (isConfirm(key)) {
                // Category 0 is the confirm box; equipping switches it to 1 so the next key closes
                // it.
                setEquipped(id, TextureState.menuIndex);
                TextureState.category = 1;
            }
            return;
        }
        if (key == 65536) {
            // Titles return to page 1 row 0; equipment returns to page 2 at the row for its kind,
            // e.g. clothes (30) to row 2.
            showWheel(id == 23 ? 1 : 2, id == 23 ? 0 : new int[]{0, 2, 1, 3}[id - 29]);
            return;
        }
        int count = equipList().size();
        // With an empty list, only the back key does anything.
        if (count == 0) {
            return;
        }
        TextureState.menuIndex = moveRow(key, TextureState.menuIndex, count);
        if (isConfirm(key)) {
            TextureState.menuOpen = true;
            if (id == 23) {
                // The title id is read from the same table order the list is drawn from, at the
                // selected row.
                TextureState.titleIndex = TextTable.idsOf(count)[TextureState.menuIndex];
                TextureState.category = 1;
            } else {
                TextureState.category = 0;
            }
        }
        TextRenderer.clearPages(false);
    }

    /** Equips entry index of the equipment screen id (29-32). */
    private static void setEquipped(int id, int index) {
        // Ids other than 29-32 change nothing.
        switch (id) {
            case 29:
                TextureState.weaponEquipped = index;
                break;
            case 30:
                TextureState.clothesEquipped = index;
                break;
            case 31:
                TextureState.hatEquipped = index;
                break;
            case 32:
                TextureState.treasureEquipped = index;
                break;
        }
    }

    // ---- 物品栏 ----
    /** 35 the equipment, 36 the goods, 37 the materials, 38 the tasks. */
    private static void fillInventory() {
        // The list is rebuilt from the source lists, and the screenId tests let only the matching
        // section add elements.
        Vector list = TextureState.inventory;
        list.removeAllElements();
        Vector[] kinds = equipmentKinds();
        for (int k = 0; k < kinds.length && TextureState.screenId == 35; k++) {
            for (int i = 0; i < kinds[k].size(); i++) {
                list.addElement(kinds[k].elementAt(i));
            }
        }
        for (int i = 0; i < TextureState.goods.size(); i++) {
            Item item = (Item) TextureState.goods.elementAt(i);
            // Goods with id below 10 go to screen 36 and the rest to 37: id 7 goes to 36, id 12 to
            // 37.
            if (TextureState.screenId == (item.id < 10 ? 36 : 37)) {
                list.addElement(item);
            }
        }
        for (int i = 0; i < TextureState.taskItems.size() && TextureState.screenId == 38; i++) {
            list.addElement(TextureState.taskItems.elementAt(i));
        }
    }

    /**
     * Three stages: browsing the list, the action bar (category 1), and a result box (any other
     * category).
     */
    private void inventoryKey(int key) {
        int id = TextureState.screenId;
        if (!TextureState.menuOpen) {
            if (key == 65536) {
                showWheel(3, id - 35);
                return;
            }
            int count = TextureState.inventory.size();
            if (count > 0) {
                TextureState.menuIndex = moveRow(key, TextureState.menuIndex, count);
                // Task items (38) have no actions.
                if (isConfirm(key) && id != 38) {
                    TextureState.menuOpen = true;
                    TextureState.category = 1;
                    TextureState.cursorIndex = 0;
                }
            }
            TextRenderer.clearPages(false);
            return;
        }
        // A result box closes on back or confirm; the list is rebuilt, since use or drop may have
        // changed it.
        if (TextureState.category != 1 || key == 65536) {
            if (key == 65536 || isConfirm(key)) {
                TextureState.menuOpen = false;
                TextureState.category = 0;
                fillInventory();
                // Keeps the row in range: with 3 items, dropping the one at row 2 leaves 2 items
                // and row min(2, 1) = 1; an empty list gives 0.
                TextureState.menuIndex = Math.min(TextureState.menuIndex, Math.max(0, TextureState.inventory.size() - 1));
                TextRenderer.clearPages(false);
            }
            return;
        }
        // The action bar wraps left and right over the number of slots for this screen.
        int actions = UiPanels.slotCount(id - 35);
        if (isLeft(key)) {
            TextureState.cursorIndex = TextureState.cursorIndex - 1 < 0 ? actions - 1 : TextureState.cursorIndex - 1;
        } else if (isRight(key)) {
            TextureState.cursorIndex = TextureState.cursorIndex + 1 > actions - 1 ? 0 : TextureState.cursorIndex + 1;
        } else if (isConfirm(key)) {
            Item item = (Item) TextureState.inventory.elementAt(TextureState.menuIndex);
            if (TextureState.cursorIndex == 0) {
                TextureState.category = 2;
            } else if (TextureState.cursorIndex == 1) {
                TextureState.category = 3;
                useItem(item);
            } else {
                // 4 means the drop was refused because the item is equipped, 5 that it was
                // dropped.
                TextureState.category = dropItem(item) ? 5 : 4;
            }
        }
    }

    /**
     * The order matches ids 29-32 by offset k, and equippedIndices uses the same order.
     */
    private static Vector[] equipmentKinds() {
        return new Vector[]{TextureState.weapons, TextureState.clothes, TextureState.hats, TextureState.treasures};
    }

    private static int[] equippedIndices() {
        return new int[]{TextureState.weaponEquipped, TextureState.clothesEquipped, TextureState.hatEquipped, TextureState.treasureEquipped};
    }

    /** Equips a piece of equipment, or uses one of a stack of goods. */
    private static void useItem(Item item) {
        // Equipment is equipped at its index in its kind's list; otherwise, on screen 36 only, one
        // of the stack is used and the stack is removed at 0.
        Vector[] kinds = equipmentKinds();
        for (int k = 0; k < kinds.length; k++) {
            if (kinds[k].contains(item)) {
                setEquipped(29 + k, kinds[k].indexOf(item));
                return;
            }
        }
        if (TextureState.screenId == 36) {
            TextureState.useGoods(item);
            if (--item.count <= 0) {
                TextureState.goods.removeElement(item);
            }
        }
    }

    /** Drops the item unless it is equipped; an equipped index after it moves up one. */
    private static boolean dropItem(Item item) {
        // Shifts the equipped index down when an earlier entry goes: with weapons a, b, c and c
        // equipped at 2, dropping a leaves c equipped at 1.
        Vector[] kinds = equipmentKinds();
        int[] equipped = equippedIndices();
        for (int k = 0; k < kinds.length; k++) {
            int index = kinds[k].indexOf(item);
            if (index >= 0) {
                if (index == equipped[k]) {
                    return false;
                }
                kinds[k].removeElementAt(index);
                setEquipped(29 + k, equipped[k] > index ? equipped[k] - 1 : equipped[k]);
                return true;
            }
        }
        // Goods are dropped as a whole stack, not one at a time.
        TextureState.goods.removeElement(item);
        return true;
    }

    // ---- 合成 ----
    private void composeKey(int key) {
        // Category 0 reads table type 4, and the others category - 1, e.g. category 3 reads type
        // 2.
        int type = TextureState.category == 0 ? 4 : TextureState.category - 1;
        int count = TextTable.countOf(type);
        // The recipe is looked up from the current row before the key is handled.
        int recipe = TextTable.recipeIdsOf(type, count)[TextureState.menuIndex];
        if (!TextureState.menuOpen) {
            if (key == 65536) {
                showWheel(6, TextureState.category);
                return;
            }
            TextureState.menuIndex = moveRow(key, TextureState.menuIndex, count);
            // Locked recipes do not open the box.
            if (isConfirm(key) && TextTable.lockedOf(recipe) == 0) {
                TextureState.menuOpen = true;
                TextureState.actionState = 0;
                TextureState.cursorIndex = 0;
            }
            TextRenderer.clearPages(false);
            return;
        }
        // actionState runs 0 (pick one of two options with left or right), 1 or 2, then 3, then
        // compose sets 4 (made) or 5 (failed); confirm at 4 or above closes the box.
        int state = TextureState.actionState;
        if (key == 65536 || (isConfirm(key) && state >= 4)) {
            TextureState.menuOpen = false;
            TextureState.actionState = 0;
        } else if (state == 0 && (isLeft(key) || isRight(key))) {
            TextureState.cursorIndex = 1 - TextureState.cursorIndex;
        } else if (isConfirm(key)) {
            if (state == 0) {
                TextureState.actionState = TextureState.cursorIndex == 0 ? 1 : 2;
            } else if (state == 1 || state == 2) {
                TextureState.actionState = 3;
            } else if (state == 3) {
                compose(recipe);
            }
            TextRenderer.clearPages(false);
        }
    }

    /** Crafts the recipe for 20000 gold and its materials, or fails with the reason in cursorIndex. */
    private static void compose(int recipe) {
        // data[1] is the material id, data[2] the amount needed, and data[3] the product made for
        // category 0.
        int[] data = TextTable.recipeOf(recipe);
        Item material = null;
        for (int i = 0; i < TextureState.goods.size(); i++) {
            Item stack = (Item) TextureState.goods.elementAt(i);
            // If several stacks match, the last one is used.
            if (stack.id == data[1]) {
                material = stack;
            }
        }
        TextureState.actionState = 5;
        // Materials are checked before gold, so cursorIndex 0 means too few materials and 1 too
        // little gold.
        if (material == null || material.count < data[2]) {
            TextureState.cursorIndex = 0;
        } else if (TextureState.gold < 20000) {
            TextureState.cursorIndex = 1;
        } else {
            // E.g. 25000 gold leaves 5000, and a stack of 3 paying 3 is emptied and removed.
            TextureState.gold -= 20000;
            material.count -= data[2];
            if (material.count == 0) {
                TextureState.goods.removeElement(material);
            }
            if (TextureState.category == 0) {
                TextureState.purchase(4, data[3], "", 1);
            } else {
                TextureState.purchase(TextureState.category - 1, recipe, TextTable.titleOf(recipe), 1);
            }
            TextureState.actionState = 4;
        }
    }
}
