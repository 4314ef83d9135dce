/*
 * Runs the per-tick ambient particles, two scripted cutscenes, a small pool of falling enemies and
 * a rotating four-armed ring that can strike the hero, with particle bounds of x 0 to 240 and y up
 * to 320. Particles and enemies live in int[][] tables whose column numbers are held in the slot*
 * and col* fields. initParticles sizes the particle table from GameCanvas2.stage and subStage,
 * updateParticles re-seeds and moves its rows, and drawParticles renders them. spawnEnemy fills a
 * free enemy row, one of the two update methods drives each row through states 0 to 5, and the
 * draw methods split the rows around the hero's baseline. playIntroScene and playStoryScene are
 * called once per frame and advance through this.scenePhase and the shared GameCanvas2.step
 * counter before handing control back, while drawOrbitRing draws the ring, probes it with
 * Actor.hitTest and advances the static angle used by the sine helpers.
 */
import javax.microedition.lcdui.Image;

/**
 * Each instance works on the GameCanvas2, Camera and ImageLoader statics, so its own state is only
 * the two tables, scenePhase and the scene flags. The static fields particleImage, ringFlag,
 * ringAngle and ringRadius are shared by every instance, so two instances drawing particles or the
 * ring affect each other.
 */
public final class StageEffects {
    /**
     * One row per particle, nine ints wide, addressed through slotMode to slotFrameIndex. Null
     * means the current stage has no particles, and every particle method then returns at once.
     * initParticles makes it 10 rows for stages 1 and 6 and 20 rows otherwise.
     */
    public int[][] particles;
    /**
     * Sheet for whichever particle kind drawParticles met first after this was last null; once
     * loaded it is reused for every kind in every instance.
     */
    public static Image particleImage;
    /**
     * Column 0. For kind 0 it picks fallPattern (0) or snowPattern (1); for kinds 1 and 2 it is
     * the row index into snowRects or ballRects, so it has to stay 0 or 1 because those tables
     * have two rows.
     */
    private int slotMode;
    /**
     * Columns 1 to 4 hold screen position and per-tick speed in whole pixels; kinds 0 and 1 add
     * slotDy to y each tick while kind 2 subtracts it, so the same positive speed moves kind 2
     * upward.
     */
    private int slotX;
    private int slotY;
    private int slotDx;
    private int slotDy;
    /**
     * Column 5: 1 means the row is moved and drawn, 0 means free. A free row is re-seeded at the
     * start of the next updateParticles pass for its position in the table.
     */
    private int slotActive;
    /**
     * Column 6: 0 animates through kindZeroRects, 1 draws a fixed snowRects cell, 2 draws a fixed
     * ballRects cell and moves upward. The bounds test in updateParticles also depends on it.
     */
    private int slotKind;
    /**
     * Column 7: the kindZeroRects row drawn for kind 0, copied from the selected pattern at
     * slotFrameIndex on each update.
     */
    private int slotFrame;
    /**
     * Column 8: position inside fallPattern or snowPattern; it wraps back to 0 after the last
     * entry.
     */
    private int slotFrameIndex;

    /**
     * Ten source rectangles {x, y, w, h}. fallPattern only yields rows 0 to 5 and snowPattern only
     * rows 6 to 9, so any new pattern value must stay below 10 or drawParticles indexes past the
     * table.
     */
    private int[][] kindZeroRects;
    /**
     * Sixty entries per loop: frames 0 up to 5 and back down to 1, each held for six entries, so a
     * kind-0 mode-0 particle changes picture every sixth update and repeats every 60 updates.
     */
    private byte[] fallPattern;
    /**
     * Thirty-six entries per loop over frames 6, 7, 8, 9, 8, 7, six entries each, so mode-1 leaves
     * repeat every 36 updates.
     */
    private byte[] snowPattern;
    /**
     * Two cells chosen by slotMode for kind-1 particles; kind 1 never changes slotFrame, so these
     * do not animate.
     */
    private int[][] snowRects;
    /**
     * Two cells chosen by slotMode for kind-2 particles; like snowRects they are picked once at
     * seeding and not animated.
     */
    private int[][] ballRects;

    /**
     * Cleared by playIntroScene when its last phase ends; nothing in this class sets it to true.
     */
    public boolean sceneStarted;
    /**
     * Reset to false by both endings of playStoryScene.
     */
    public boolean sceneFinished;
    /**
     * Current phase of whichever cutscene is running. playIntroScene and playStoryScene both use
     * it together with GameCanvas2.step, so one scene has to end with phase and step back at 0
     * before the other starts, or the second begins in the middle of its sequence.
     */
    public byte scenePhase;

    private int colZero;
    /**
     * Columns 1 and 2: enemy anchor point. The draw methods subtract Camera.camX and camY from it,
     * and updateEnemiesScrolled compares it with camera values while updateEnemies compares it
     * with fixed screen values 0 and 270.
     */
    private int colX;
    private int colY;
    /**
     * Column 3: per-tick change of y in states 0 and 1. In states 3 and 4 y stops changing and
     * this column instead holds the negative length of the bar drawn above the enemy.
     */
    private int colVelocity;
    /**
     * Column 4: 1 for a used row. spawnEnemy takes the first row where it is 0; only updateEnemies
     * sets it back to 0.
     */
    private int colActive;
    /**
     * Column 5: a non-zero value keeps the row active but stops both updating and drawing it;
     * spawnEnemy writes 0.
     */
    private int colHidden;
    /**
     * Column 6: index into enemyRects, so valid values are 0 to 4.
     */
    private int colSprite;
    /**
     * Column 7: position inside enemyPath while the row is in state 2.
     */
    private int colPathStep;
    /**
     * Column 8: 0 rising, 1 falling, 2 playing the enemyPath frames, 3 growing the bar, 4
     * shrinking it, 5 finished.
     */
    private int colState;
    /**
     * Column 9: starts at 14 and drops by 4 per update in state 4; drawEnemiesFront also uses it
     * as the bar width.
     */
    private int colLife;

    /**
     * Nine rows of ten ints, created by the first spawnEnemy call. While it is null the update and
     * draw methods return early, but hasActiveEnemy and hasFreeSlot read its length directly.
     */
    public int[][] enemies;
    /**
     * Five source rectangles in GameCanvas2.enemyImage. The state machine sets sprite 4 while
     * rising, 0 while falling, 2 and then 1 from enemyPath, and 3 in state 3, so every row is
     * reached.
     */
    private int[][] enemyRects;
    /**
     * Sprite indices shown in state 2; its length decides how many updates state 2 lasts, two with
     * these two entries.
     */
    private int[] enemyPath;

    /**
     * Cleared by drawOrbitRing each time ringAngle wraps back to 0.
     */
    public static boolean ringFlag = false;
    /**
     * Static, so every instance turns the same ring. drawOrbitRing adds 5 per call and wraps at
     * 90, keeping it in 0 to 85.
     */
    private static int ringAngle = 0;
    /**
     * Arm length in pixels. It also sets the number of hit probes per arm as ringRadius / 10, 11
     * for the value 110.
     */
    private static int ringRadius = 110;
    private GameCanvas2 game;

    /**
     * Fixes the column layout of both tables: particle columns 0 to 8 and enemy columns 0 to 9.
     * The row widths allocated in initParticles (9) and spawnEnemy (10) depend on these numbers,
     * so changing any column index means changing those widths as well. Both tables stay null
     * until initParticles or spawnEnemy builds them.
     */
    public StageEffects(GameCanvas2 game) {
        this.particles = null;
        this.slotMode = 0;
        this.slotX = 1;
        this.slotY = 2;
        this.slotDx = 3;
        this.slotDy = 4;
        this.slotActive = 5;
        this.slotKind = 6;
        this.slotFrame = 7;
        this.slotFrameIndex = 8;
        this.kindZeroRects = new int[][]{{0, 0, 23, 21}, {24, 0, 14, 18}, {39, 0, 12, 15}, {52, 0, 10, 16}, {63, 0, 14, 20}, {77, 0, 18, 23}, {1, 26, 8, 10}, {19, 25, 7, 11}, {33, 25, 9, 12}, {47, 25, 13, 12}};
        this.fallPattern = new byte[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1};
        this.snowPattern = new byte[]{6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 8, 8, 8, 8, 8, 8, 7, 7, 7, 7, 7, 7};
        this.snowRects = new int[][]{{0, 0, 3, 3}, {3, 0, 6, 5}};
        this.ballRects = new int[][]{{0, 0, 9, 15}, {9, 0, 16, 15}};
        this.sceneStarted = false;
        this.sceneFinished = false;
        this.scenePhase = 0;
        this.colZero = 0;
        this.colX = 1;
        this.colY = 2;
        this.colVelocity = 3;
        this.colActive = 4;
        this.colHidden = 5;
        this.colSprite = 6;
        this.colPathStep = 7;
        this.colState = 8;
        this.colLife = 9;
        this.enemies = null;
        this.enemyRects = new int[][]{{0, 0, 53, 48}, {54, 0, 33, 35}, {0, 53, 30, 50}, {30, 48, 30, 55}, {67, 68, 20, 35}};
        this.enemyPath = new int[]{1, 2};
        this.game = game;
    }

    /**
     * Builds the particle table for the current GameCanvas2.stage and subStage, but only when none
     * exists. The listed special stage and substage pairs get 20 empty rows, stages 1 and 6 get 10
     * live kind-0 rows, stage 3 gets 20 empty rows, and every other stage leaves particles null.
     * Empty rows have slotActive 0, so the next updateParticles call seeds them with the kind that
     * fits the stage.
     */
    public final void initParticles() {
        // Builds only once: a table left from an earlier stage is kept with its row count and
        // kinds until particles is set back to null.
        if (this.particles != null) {
            return;
        }

        // updateParticles re-reads these statics whenever it re-seeds a row and uses the same list
        // of special pairs, written here in negated form and there in positive form; the two lists
        // have to be changed together.
        byte stage = GameCanvas2.stage;
        byte subStage = GameCanvas2.subStage;

        // 判断是否为特殊关卡
        if (stage != 4 && stage != 8 &&
                !(stage == 5 && subStage == 6) &&
                !(stage == 10 && subStage == 2) &&
                !(stage == 1 && subStage == 4) &&
                !(stage == 2 && (subStage == 2 || subStage == 4)) &&
                !(stage == 3 && subStage == 7) &&
                !(stage == 6 && subStage == 4) &&
                !(stage == 9 && subStage == 6) &&
                !(stage == 7 && subStage == 7)) {

            // 关卡1和6：类型0粒子，直接铺满屏幕
            if (stage == 1 || stage == 6) {
                // New int arrays are zero-filled, so any column not written below starts at 0.
                this.particles = new int[10][9];

                for (int i = 0; i < this.particles.length; ++i) {
                    // Starting y covers the whole screen height, so leaves are visible from the
                    // first frame; rows re-seeded later start above the top edge instead.
                    this.particles[i][this.slotX] = GameUtil.randomBelow(230) + 5;
                    this.particles[i][this.slotY] = GameUtil.randomBelow(320);
                    this.particles[i][this.slotDx] = GameUtil.randomModulo(3);         // 水平速度
                    this.particles[i][this.slotDy] = GameUtil.randomBelow(2) + 2;      // 垂直速度
                    this.particles[i][this.slotMode] = GameUtil.randomBelow(2);        // 帧序列选择
                    this.particles[i][this.slotKind] = 0;                              // 粒子类型
                    this.particles[i][this.slotFrameIndex] = 0;
                    this.particles[i][this.slotFrame] = 0;
                    this.particles[i][this.slotActive] = 1;                            // 激活
                }
            }
            // 关卡2,5,7,9：不创建粒子
            else if (stage != 2 && stage != 5 && stage != 7 && stage != 9) {
                // 关卡3：创建空粒子数组
                if (stage == 3) {
                    // Twenty zero rows with slotActive 0, so the first updateParticles call seeds
                    // every one of them as kind 1 above the screen.
                    this.particles = new int[20][9];
                }
            }
        } else {
            // ---- 特殊关卡：创建特殊粒子系统 ----
            this.particles = new int[20][9]; // 创建特殊粒子数组
        }
    }

    /**
     * Called once per tick. For each row it first re-seeds a free row for the current stage, then
     * tests the bounds of an active row on its position before this tick's move, then advances
     * animation and position. A row found off-screen is marked free but is still moved in the same
     * pass; because the test uses the old position, a row is freed one tick after it crosses an
     * edge.
     */
    public final void updateParticles() {
        // No table means the stage has no particles and there is nothing to update.
        if (this.particles == null) {
            return;
        }

        for (int i = 0; i < this.particles.length; ++i) {
            // 处理失活的粒子
            if (this.particles[i][this.slotActive] == 0) {
                // 重新激活
                this.particles[i][this.slotActive] = 1;

                // The kind is chosen from the stage at every re-seed, so rows switch kind when the
                // stage changes. If no branch below matches, for example stages 2, 5, 7 and 9
                // outside the special pairs, the row is marked active but keeps its previous kind,
                // position and speeds.
                byte stage = GameCanvas2.stage;
                byte subStage = GameCanvas2.subStage;

                // Same stage and substage pairs that make initParticles allocate 20 empty rows;
                // keep both lists identical.
                if (stage == 4 || stage == 8 ||
                        (stage == 5 && subStage == 6) ||
                        (stage == 10 && subStage == 2) ||
                        (stage == 1 && subStage == 4) ||
                        (stage == 2 && (subStage == 2 || subStage == 4)) ||
                        (stage == 3 && subStage == 7) ||
                        (stage == 6 && subStage == 4) ||
                        (stage == 9 && subStage == 6) ||
                        (stage == 7 && subStage == 7)) {

                    // ---- 特殊关卡效果：从屏幕下方出现 ----
                    this.particles[i][this.slotX] = GameUtil.randomBelow(230) + 5;
                    // Kind-2 rows start below the bottom edge, 320 plus a random offset, and rise
                    // by slotDy each tick. The kind-2 bounds test has no bottom limit, so starting
                    // below the screen does not free them at once.
                    this.particles[i][this.slotY] = 320 + GameUtil.randomBelow(30);
                    this.particles[i][this.slotDx] = GameUtil.randomModulo(3);      // 水平速度
                    this.particles[i][this.slotDy] = GameUtil.randomBelow(2) + 2;   // 垂直速度
                    this.particles[i][this.slotMode] = GameUtil.randomBelow(2);     // 图块选择
                    this.particles[i][this.slotKind] = 2;                           // 粒子类型: 上升
                    this.particles[i][this.slotFrameIndex] = 0;
                    this.particles[i][this.slotFrame] = 0;

                } else if (stage == 1 || stage == 6) {
                    // ---- 关卡1和6：类型0粒子，从屏幕上方出现 ----
                    this.particles[i][this.slotX] = GameUtil.randomBelow(230) + 5;
                    // Re-seeded kind-0 rows start 30 or more pixels above the top. The kind-0 and
                    // kind-1 test has no top limit, so negative y keeps the row active while it
                    // falls into view.
                    this.particles[i][this.slotY] = -(GameUtil.randomBelow(30) + 30); // 屏幕上方
                    this.particles[i][this.slotDx] = GameUtil.randomModulo(3);       // 水平速度
                    this.particles[i][this.slotDy] = GameUtil.randomBelow(2) + 2;    // 垂直速度
                    this.particles[i][this.slotMode] = GameUtil.randomBelow(2);      // 帧序列选择
                    this.particles[i][this.slotKind] = 0;                            // 粒子类型
                    this.particles[i][this.slotFrameIndex] = 0;
                    this.particles[i][this.slotFrame] = 0;
                    this.particles[i][this.slotActive] = 1;                             // 激活

                } else if (stage != 2 && stage != 5 && stage != 7 && stage != 9) {
                    // ---- 关卡3：类型1粒子 ----
                    if (stage == 3) {
                        // Stage 3 rows are seeded like kind 0 but as kind 1, which never animates;
                        // slotMode then picks one of the two snowRects cells.
                        this.particles[i][this.slotX] = GameUtil.randomBelow(230) + 5;
                        this.particles[i][this.slotY] = -(GameUtil.randomBelow(30) + 30);
                        this.particles[i][this.slotDx] = GameUtil.randomModulo(3);
                        this.particles[i][this.slotDy] = GameUtil.randomBelow(2) + 2;
                        this.particles[i][this.slotMode] = GameUtil.randomBelow(2);
                        this.particles[i][this.slotKind] = 1;
                        this.particles[i][this.slotFrameIndex] = 0;
                        this.particles[i][this.slotFrame] = 0;
                    }
                }
            }

            // 更新活动粒子
            if (this.particles[i][this.slotActive] == 1) {
                // The test below reads the position left by the previous tick, before this tick's
                // move.
                boolean onScreen;

                // 检查粒子是否在屏幕内
                if (this.particles[i][this.slotKind] == 2) {
                    // 上升粒子：上边界外或左右边界外无效
                    onScreen = this.particles[i][this.slotY] >= 0 &&
                            this.particles[i][this.slotX] >= 0 &&
                            this.particles[i][this.slotX] <= 240;
                } else {
                    // 其他粒子：左右边界外或下边界外无效
                    onScreen = this.particles[i][this.slotY] <= 320 &&
                            this.particles[i][this.slotX] >= 0 &&
                            this.particles[i][this.slotX] <= 240;
                }

                // 标记失活的粒子
                if (!onScreen) {
                    // drawParticles skips the row from now on, but it is still moved further down
                    // in this same pass and is re-seeded on the next call.
                    this.particles[i][this.slotActive] = 0;
                }

                // 更新粒子位置和动画
                if (this.particles[i][this.slotKind] == 0) {
                    // ---- 类型0：落叶 ----

                    // 更新动画帧
                    if (this.particles[i][this.slotMode] == 0) {
                        // Advance first, then read, so index 0 is only shown again after a wrap;
                        // at index 59, which is fallPattern.length - 1, the index returns to 0. A
                        // negative index would also be reset to 0.
                        if (this.particles[i][this.slotFrameIndex] >= 0 &&
                                this.particles[i][this.slotFrameIndex] < this.fallPattern.length - 1) {
                            ++this.particles[i][this.slotFrameIndex];
                        } else {
                            this.particles[i][this.slotFrameIndex] = 0;
                        }
                        // Example: slotFrameIndex 5 becomes 6 and slotFrame becomes fallPattern[6]
                        // = 1, the first change of picture after a fresh seed.
                        this.particles[i][this.slotFrame] = this.fallPattern[this.particles[i][this.slotFrameIndex]];
                    } else if (this.particles[i][this.slotMode] == 1) {
                        // Same wrap rule over the 36 entries of snowPattern; its values 6 to 9
                        // select the lower four cells of kindZeroRects.
                        if (this.particles[i][this.slotFrameIndex] >= 0 &&
                                this.particles[i][this.slotFrameIndex] < this.snowPattern.length - 1) {
                            ++this.particles[i][this.slotFrameIndex];
                        } else {
                            this.particles[i][this.slotFrameIndex] = 0;
                        }
                        this.particles[i][this.slotFrame] = this.snowPattern[this.particles[i][this.slotFrameIndex]];
                    }

                    // 更新位置（普通下落）
                    this.particles[i][this.slotX] += this.particles[i][this.slotDx];
                    // Both speeds are applied every tick with no limit, so the row drifts sideways
                    // by slotDx until it leaves 0 to 240 or falls past 320.
                    this.particles[i][this.slotY] += this.particles[i][this.slotDy];

                } else if (this.particles[i][this.slotKind] == 1) {
                    // ---- 类型1：雪花（直线下落） ----
                    this.particles[i][this.slotX] += this.particles[i][this.slotDx];
                    // Kind 1 uses the same straight motion as kind 0 but never updates slotFrame,
                    // so it keeps one picture.
                    this.particles[i][this.slotY] += this.particles[i][this.slotDy];

                } else if (this.particles[i][this.slotKind] == 2) {
                    // ---- 类型2：上升粒子（反向） ----
                    this.particles[i][this.slotX] += this.particles[i][this.slotDx];
                    this.particles[i][this.slotY] -= this.particles[i][this.slotDy]; // 反向（向上）
                }
            }
        }
    }

    /**
     * Draws each active row at its slot position from the single static particleImage. The sheet
     * file is chosen by the kind of the first active row met while particleImage is null; after
     * that the same image serves every kind, and the rectangles of other kinds are cut from that
     * sheet. Nothing is drawn while particles is null.
     */
    public final void drawParticles() {
        if (this.particles == null) {
            return;
        }

        for (int i = 0; i < this.particles.length; ++i) {
            // 只绘制活动粒子
            if (this.particles[i][this.slotActive] == 1) {
                // 根据粒子类型加载相应图片
                if (particleImage == null) {
                    // Only this row's kind picks the file; rows of other kinds in the same table
                    // are then drawn from the same sheet.
                    if (this.particles[i][this.slotKind] == 0) {
                        particleImage = ImageLoader.loadImage("/xiaoguo/fengye.png");
                    } else if (this.particles[i][this.slotKind] == 1) {
                        particleImage = ImageLoader.loadImage("/xiaoguo/snow.png");
                    } else if (this.particles[i][this.slotKind] == 2) {
                        particleImage = ImageLoader.loadImage("/xiaoguo/ball.png");
                    }
                }

                // 绘制粒子
                if (particleImage != null) {
                    // If loading gave null, this row is skipped and the load is tried again for
                    // the next active row because particleImage is still null.
                    if (this.particles[i][this.slotKind] == 0) {
                        // 类型0：落叶
                        int frame = this.particles[i][this.slotFrame];
                        // Cuts kindZeroRects[slotFrame]; slotFrame comes from a pattern with
                        // values 0 to 9, matching the ten rows. A fresh row drawn before its first
                        // update uses frame 0.
                        ImageLoader.drawRegion(GameCanvas2.graphics, particleImage,
                                this.particles[i][this.slotX], this.particles[i][this.slotY],
                                this.kindZeroRects[frame][0],  // 源X
                                this.kindZeroRects[frame][1],  // 源Y
                                this.kindZeroRects[frame][2],  // 宽度
                                this.kindZeroRects[frame][3],  // 高度
                                3
                        );
                    } else if (particles[i][this.slotKind] == 1) {
                        // 类型1：雪花
                        ImageLoader.drawRegion(GameCanvas2.graphics, particleImage,
                                particles[i][this.slotX], particles[i][this.slotY],
                                snowRects[particles[i][this.slotMode]][0],
                                snowRects[particles[i][this.slotMode]][1],
                                snowRects[particles[i][this.slotMode]][2],
                                snowRects[particles[i][this.slotMode]][3],
                                3
                        );
                    } else if (particles[i][this.slotKind] == 2) {
                        // 类型2：上升粒子
                        ImageLoader.drawRegion(GameCanvas2.graphics, particleImage,
                                particles[i][this.slotX], particles[i][this.slotY],
                                ballRects[particles[i][this.slotMode]][0],
                                ballRects[particles[i][this.slotMode]][1],
                                ballRects[particles[i][this.slotMode]][2],
                                ballRects[particles[i][this.slotMode]][3],
                                3
                        );
                    }
                }
            }
        }
    }

    /**
     * Plays one frame of a six-phase cutscene per call, driven by scenePhase and the shared
     * GameCanvas2.step counter. Each phase runs for six calls with step 0 to 5 before step returns
     * to 0 and scenePhase moves on, so the whole scene takes 36 calls. Some steps only call
     * setColor with the red value, others draw a region of GameCanvas2.fontImage at a fixed screen
     * position, and phases 3 to 5 draw through drawImageAlpha with GameCanvas2.drawMode. When
     * phase 5 ends it unlocks input, unpauses the game and resets the hero's animation.
     */
    public final void playIntroScene() {
        // 定义剧情图片区域
        int[][] storyRects = new int[][]{
                {0, 0, 110, 45},
                {110, 0, 56, 62},
                {166, 0, 57, 45},
                {223, 0, 70, 52},
                {166, 45, 68, 6},
                {0, 48, 93, 14},
                {0, 134, 56, 53},
                {56, 150, 53, 42},
                {112, 142, 71, 53}
        };

        // Runs on every call before updateScene, so each frame starts from colour 0; the steps
        // that pass the red value do so after it.
        ImageLoader.setColor(GameCanvas2.graphics, 0); // 黑色背景

        // 更新当前场景
        GameCanvas2.updateScene();

        // 根据当前场景阶段显示不同内容
        switch (this.scenePhase) {
            // Steps 1 and 2 draw region 0 ten pixels apart, steps 3 and 4 draw regions 5 and 4,
            // and step 5 has no case but still counts as one of the six calls.
            case 0:
                switch (GameCanvas2.step) {
                    case 0:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                    case 1:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                40, 249,  // 目标位置
                                storyRects[0][0], storyRects[0][1],   // 源X, Y
                                storyRects[0][2], storyRects[0][3],   // 宽, 高
                                36);
                        break;
                    case 2:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                50, 249,
                                storyRects[0][0], storyRects[0][1],
                                storyRects[0][2], storyRects[0][3],
                                36);
                        break;
                    case 3:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                72, 229,
                                storyRects[5][0], storyRects[5][1],
                                storyRects[5][2], storyRects[5][3],
                                36);
                        break;
                    case 4:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                102, 229,
                                storyRects[4][0], storyRects[4][1],
                                storyRects[4][2], storyRects[4][3],
                                36);
                        break;
                }

                // 动画步骤计数
                if (++GameCanvas2.step > 5) {
                    // Step 5 incremented to 6 is the first value above 5, so each phase lasts
                    // exactly six calls.
                    GameCanvas2.step = 0;
                    this.scenePhase = 1; // 进入下一阶段
                }
                break;

            // Region 1 is drawn at (59, 109) and then (69, 119), and regions 3 and 2 carry the
            // same diagonal on to (79, 129) and (99, 149).
            case 1:
                switch (GameCanvas2.step) {
                    case 0:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                    case 1:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                59, 109,
                                storyRects[1][0], storyRects[1][1],
                                storyRects[1][2], storyRects[1][3],
                                36);
                        break;
                    case 2:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                69, 119,
                                storyRects[1][0], storyRects[1][1],
                                storyRects[1][2], storyRects[1][3],
                                36);
                        break;
                    case 3:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                79, 129,
                                storyRects[3][0], storyRects[3][1],
                                storyRects[3][2], storyRects[3][3],
                                36);
                        break;
                    case 4:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                99, 149,
                                storyRects[2][0], storyRects[2][1],
                                storyRects[2][2], storyRects[2][3],
                                36);
                        break;
                    case 5:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                }

                if (++GameCanvas2.step > 5) {
                    GameCanvas2.step = 0;
                    this.scenePhase = 2; // 进入下一阶段
                }
                break;

            // No case for steps 0 and 5, so two of the six calls draw nothing from fontImage; the
            // four drawn regions move up and to the right from (42, 292) to (92, 242).
            case 2:
                switch (GameCanvas2.step) {
                    case 1:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                42, 292,
                                storyRects[6][0], storyRects[6][1],
                                storyRects[6][2], storyRects[6][3],
                                36);
                        break;
                    case 2:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                52, 282,
                                storyRects[6][0], storyRects[6][1],
                                storyRects[6][2], storyRects[6][3],
                                36);
                        break;
                    case 3:
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                72, 262,
                                storyRects[8][0], storyRects[8][1],
                                storyRects[8][2], storyRects[8][3],
                                36);
                        break;
                    case 4:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.fontImage,
                                92, 242,
                                storyRects[7][0], storyRects[7][1],
                                storyRects[7][2], storyRects[7][3],
                                36);
                        break;
                }

                if (++GameCanvas2.step > 5) {
                    GameCanvas2.step = 0;
                    this.scenePhase = 3; // 进入下一阶段
                }
                break;

            // Repeats regions 6, 6, 8 and 7 of phase 2 through alpha drawing, placed further right
            // and moving up and to the left from (139, 320) to (89, 270).
            case 3:
                switch (GameCanvas2.step) {
                    case 1:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                139, 320,
                                storyRects[6][0], storyRects[6][1],
                                storyRects[6][2], storyRects[6][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 2:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                129, 310,
                                storyRects[6][0], storyRects[6][1],
                                storyRects[6][2], storyRects[6][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 3:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                109, 290,
                                storyRects[8][0], storyRects[8][1],
                                storyRects[8][2], storyRects[8][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 4:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                89, 270,
                                storyRects[7][0], storyRects[7][1],
                                storyRects[7][2], storyRects[7][3],
                                36, GameCanvas2.drawMode);
                        break;
                }

                if (++GameCanvas2.step > 5) {
                    GameCanvas2.step = 0;
                    this.scenePhase = 4; // 进入下一阶段
                }
                break;

            // Regions move down and to the left from (168, 85) to (118, 135), while steps 0 and 5
            // only set the red colour.
            case 4:
                switch (GameCanvas2.step) {
                    case 0:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                    case 1:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                168, 85,
                                storyRects[1][0], storyRects[1][1],
                                storyRects[1][2], storyRects[1][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 2:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                158, 95,
                                storyRects[1][0], storyRects[1][1],
                                storyRects[1][2], storyRects[1][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 3:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                138, 115,
                                storyRects[8][0], storyRects[8][1],
                                storyRects[8][2], storyRects[8][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 4:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                118, 135,
                                storyRects[7][0], storyRects[7][1],
                                storyRects[7][2], storyRects[7][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 5:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                }

                if (++GameCanvas2.step > 5) {
                    GameCanvas2.step = 0;
                    this.scenePhase = 5; // 进入下一阶段
                }
                break;

            // Region 0 moves left by 10 pixels between steps 1 and 2, then regions 5 and 4 follow;
            // this is the last phase, and its end restores the game.
            case 5:
                switch (GameCanvas2.step) {
                    case 1:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                91, 168,
                                storyRects[0][0], storyRects[0][1],
                                storyRects[0][2], storyRects[0][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 2:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                81, 168,
                                storyRects[0][0], storyRects[0][1],
                                storyRects[0][2], storyRects[0][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 3:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                75, 146,
                                storyRects[5][0], storyRects[5][1],
                                storyRects[5][2], storyRects[5][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 4:
                        ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.fontImage,
                                108, 130,
                                storyRects[4][0], storyRects[4][1],
                                storyRects[4][2], storyRects[4][3],
                                36, GameCanvas2.drawMode);
                        break;
                    case 5:
                        ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色
                        break;
                }

                if (++GameCanvas2.step > 5) {
                    // Phase and step both return to 0, so a later call of either cutscene starts
                    // at its first phase.
                    GameCanvas2.step = 0;
                    this.scenePhase = 0; // 回到第一阶段

                    // 结束动画，恢复游戏
                    this.sceneStarted = false;
                    GameCanvas2.inputLocked = false;
                    // The hero is reached through Camera.actors[heroIndex], so heroIndex has to
                    // point at a non-null actor when the scene ends.
                    Camera.actors[GameCanvas2.heroIndex].setAnimation(0, 0);
                    GameCanvas2.paused = false;

                    // 更新进度
                    if (GameCanvas2.progress[5] == 4) {
                        // Only moves progress[5] forward from exactly 4; any other value is left
                        // as it is, so replaying the scene cannot lower it.
                        GameCanvas2.progress[5] = 5;
                    }
                }
                break;
        }
    }

    /**
     * Per-frame driver for two cutscenes selected by GameCanvas2.progress[2]: -1 plays the
     * playercg1 sequence, 1 plays the playercg2 sequence, and any other value draws nothing. The
     * first ends by setting progress[2] to 1, so the next call starts the second from phase 0; the
     * second ends by setting it to 2 and calling GameCanvas2.startScene(11, 0). The second
     * sequence also moves the hero actor each step so that its position matches where the image is
     * drawn. Both expect scenePhase and GameCanvas2.step to start at 0.
     */
    public final void playStoryScene() {
        // Rebuilt on every call inside the branch taken; indices used below must stay inside that
        // branch's table, 11 rows for the first scene and 12 for the second.
        int[][] storyRects;
        // ---- 进度-1：第一段剧情 ----
        if (GameCanvas2.progress[2] == -1) {
            // 设置黑色背景
            if (this.scenePhase != 7) {
                // Phase 7 is the only phase that skips this colour reset.
                ImageLoader.setColor(GameCanvas2.graphics, 0);
            }

            // 加载主角剧情图片
            GameCanvas2.loadSceneImage("/player/playercg1.png");

            // 定义剧情动画区域
            storyRects = new int[][]{
                    {0, 0, 130, 62},
                    {130, 0, 38, 75},
                    {168, 0, 50, 56},
                    {0, 62, 63, 57},
                    {63, 62, 58, 58},
                    {130, 75, 35, 35},
                    {168, 75, 52, 40},
                    {0, 120, 35, 38},
                    {35, 120, 61, 59},
                    {96, 120, 61, 59},
                    {157, 120, 63, 59}
            };

            // 根据场景阶段显示动画
            switch (this.scenePhase) {
                // Four calls, steps 0 to 3: regions 3 and 4 are drawn together and move toward
                // each other, with a third region added from step 1.
                case 0:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    66, 166,
                                    storyRects[3][0], storyRects[3][1],   // 源X, Y
                                    storyRects[3][2], storyRects[3][3],   // 宽, 高
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    121, 171,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    80, 156,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    106, 158,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    110, 137,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;

                        case 2:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    90, 144,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    95, 147,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    98, 146,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;

                        case 3:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    105, 131,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    79, 131,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    99, 146,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    142, 197,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;
                    }

                    // 动画步骤计数
                    if (++GameCanvas2.step > 3) {
                        // Step limits differ per phase here, 3, 2, 3, 1, 2, 2 and 9 for phases 0
                        // to 6, so they last 4, 3, 4, 2, 3, 3 and 10 calls; a step without a case
                        // draws nothing for that call.
                        GameCanvas2.step = 0;
                        this.scenePhase = 1; // 进入下一阶段
                    }
                    break;

                // Three calls; regions 8, 9 and 10 take turns at (129, 210) while other regions
                // come and go.
                case 1:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    95, 148,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    129, 210,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    129, 210,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);
                            break;

                        case 2:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    129, 210,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    55, 256,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 2) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 2; // 进入下一阶段
                    }
                    break;

                // Regions 3 and 4 slide toward each other over steps 0 to 3, while a third region
                // cycles through 8, 9 and 10 near (44, 271).
                case 2:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    0, 216,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    54, 221,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    44, 271,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    7, 208,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    39, 212,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    44, 271,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);
                            break;

                        case 2:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    16, 198,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    27, 202,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    41, 276,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    169, 139,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;

                        case 3:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    35, 180,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    9, 182,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    22, 194,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    152, 147,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 3) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 3; // 进入下一阶段
                    }
                    break;

                // Two calls: step 0 draws two regions and step 1 only one.
                case 3:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    20, 198,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    152, 148,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    152, 148,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 1) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 4; // 进入下一阶段
                    }
                    break;

                // Three calls; regions 3 and 4 cross over while the region near (64, 247) changes
                // from 8 to 9.
                case 4:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    130, 298,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    178, 315,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    80, 238,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    166, 279,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    161, 294,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    64, 247,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    169, 276,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;

                        case 2:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    178, 266,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    135, 279,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    64, 247,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    151, 284,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 2) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 5; // 进入下一阶段
                    }
                    break;

                // The limit is 2 but only steps 0 and 1 have cases, so the third call draws
                // nothing.
                case 5:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    64, 248,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    152, 283,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    152, 283,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 2) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 6; // 进入下一阶段
                    }
                    break;

                // Ten calls, the longest phase; step 9 has no case, and the check after this
                // switch ends the whole first scene.
                case 6:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    55, 168,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    127, 173,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    66, 156,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    122, 163,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 2:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    49, 149,
                                    storyRects[0][0], storyRects[0][1],
                                    storyRects[0][2], storyRects[0][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    111, 137,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);
                            break;

                        case 3:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    49, 149,
                                    storyRects[0][0], storyRects[0][1],
                                    storyRects[0][2], storyRects[0][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    98, 145,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);
                            break;

                        case 4:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    58, 156,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    139, 121,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    98, 145,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);
                            break;

                        case 5:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    47, 183,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    147, 110,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    93, 149,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 6:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    36, 203,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    163, 109,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    93, 149,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 7:
                            ImageLoader.setColor(GameCanvas2.graphics, 16711680); // 红色

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    18, 225,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    166, 110,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    93, 149,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 8:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    0, 257,
                                    storyRects[6][0], storyRects[6][1],
                                    storyRects[6][2], storyRects[6][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    194, 120,
                                    storyRects[5][0], storyRects[5][1],
                                    storyRects[5][2], storyRects[5][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    93, 149,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;
                    }

                    // Passes when step goes from 9 to 10; the block below runs once and hands over
                    // to the second scene.
                    if (++GameCanvas2.step > 9) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 0; // 回到第一阶段

                        // 剧情结束，开始游戏
                        GameCanvas2.introDone = false;
                        // The next call takes the progress[2] == 1 branch, which loads playercg2;
                        // phase and step were already reset so it starts at its own phase 0.
                        GameCanvas2.progress[2] = 1; // 更新进度
                        this.sceneFinished = false;

                        // 释放主角图片
                        GameCanvas2.playerImage = null;

                        // 设置主角位置
                        Camera.actors[GameCanvas2.heroIndex].fixedX = 43008;
                        // 43008 and 52224 are 168 and 204 in the pixel scale that fixedY >> 8
                        // gives elsewhere in this file.
                        Camera.actors[GameCanvas2.heroIndex].fixedY = 52224;
                        Camera.actors[GameCanvas2.heroIndex].setState(19, 1);
                        Camera.actors[GameCanvas2.heroIndex].setFacing(false);
                        // Refresh runs while the hero is at x 168; the hero is moved to 144 only
                        // further down, after the camera follow and limits are set.
                        Camera.refresh();

                        // 从后往前找到第一个符合条件的角色并设置其位置
                        int actorIndex = Camera.actorCount - 1;

                        // Walks from actorCount - 1 down to 0, but only actors at minIndex or
                        // above can match. The highest-index non-null actor in state 1 with
                        // actorKind 9 and flags 2 and 3 set is placed at 360, 108 in pixels (92160
                        // and 27648 >> 8) and given state 15; if none matches, no actor is moved.
                        while (actorIndex >= 0) {
                            Actor actor;
                            if ((actor = Camera.actors[actorIndex]) != null &&
                                    actorIndex >= GameCanvas2.minIndex &&
                                    actor.state == 1 &&
                                    actor.actorKind == 9 &&
                                    actor.flags[2] &&
                                    actor.flags[3]) {

                                actor.fixedX = 92160;
                                actor.fixedY = 27648;
                                actor.setState(15, 1);
                                actor.setFacing(false);
                                break;
                            }

                            --actorIndex;
                        }

                        // 设置摄像机跟随和窗口大小
                        Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);
                        // Limits are taken from camX after setFollow has run: camX + 48 to camX +
                        // 288, a span of 240 pixels.
                        Camera.setLimits(Camera.camX + 48, Camera.camX + 48 + 240);
                        // Replaces the x of 168 used during Camera.refresh: 36864 is 144 pixels,
                        // and y stays at 204.
                        Camera.actors[GameCanvas2.heroIndex].fixedX = 36864;
                        Camera.actors[GameCanvas2.heroIndex].fixedY = 52224;
                        Camera.setWindow(4, 4);
                    }
                    break;

                // Nothing in this method sets scenePhase to 7, so this phase runs only when
                // scenePhase is set to 7 before the call. Steps 0 and 1 share one frame with
                // regions 3 and 4 at opposite screen edges.
                case 7:
                    switch (GameCanvas2.step) {
                        case 0:
                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    190, 262,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    0, 262,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 1) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 8; // 进入下一阶段
                    }
                    break;

                // Regions 3 and 4 move further apart and partly off-screen, x -19 and then -40;
                // steps 2 to 8 have no case, so the phase lasts nine calls before returning to
                // phase 0 without changing progress.
                case 8:
                    switch (GameCanvas2.step) {
                        case 0:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    209, 244,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    -19, 244,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 1:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    229, 226,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    -40, 226,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;
                    }

                    if (++GameCanvas2.step > 8) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 0; // 回到第一阶段
                    }
                    break;
            }
        }

        // ---- 进度1：第二段剧情 ----
        else if (GameCanvas2.progress[2] == 1) {
            // 加载新的剧情图片
            GameCanvas2.loadSceneImage("/player/playercg2.png");

            // 定义第二段剧情的图片区域
            storyRects = new int[][]{
                    {0, 0, 57, 45},
                    {57, 0, 49, 96},
                    {106, 0, 70, 35},
                    {176, 0, 54, 45},
                    {0, 45, 30, 69},
                    {106, 35, 45, 57},
                    {151, 46, 81, 34},
                    {0, 114, 41, 29},
                    {42, 96, 40, 32},
                    {83, 92, 64, 40},
                    {147, 88, 52, 40},
                    {199, 81, 40, 52}
            };

            // 根据场景阶段显示动画
            switch (this.scenePhase) {
                // Each step puts the hero, in the >> 8 pixel scale, exactly where the image is
                // drawn in world coordinates, and calls setFollow(false, ...) after moving it. The
                // switch is evaluated on every call, so a step's frame is redrawn until
                // everyNthTick(0) lets step advance.
                case 0:
                    switch (GameCanvas2.step) {
                        case 0:
                            // Example: 22016 and 27136 are 86 and 106, the same point the image is
                            // drawn at as 86 - camX, 106 - camY.
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 27136;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,   // 相对于摄像机的位置
                                    106 - Camera.camY,
                                    storyRects[6][0], storyRects[6][1],
                                    storyRects[6][2], storyRects[6][3],
                                    36);
                            break;

                        case 1:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 39424;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 26112;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            // Steps 1 and 2 draw through drawImageAlpha with GameCanvas2.drawMode;
                            // the other steps of this phase draw opaque. 39424 and 26112 are 154
                            // and 102, matching this image.
                            ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    154 - Camera.camX,
                                    102 - Camera.camY,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36, GameCanvas2.drawMode);
                            break;

                        case 2:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 52992;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 57600;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImageAlpha(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    207 - Camera.camX,
                                    225 - Camera.camY,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36, GameCanvas2.drawMode);
                            break;

                        case 3:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 56320;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 57600;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    225 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 4:
                            // 向下移动
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 56320;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 58880;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    230 - Camera.camY,  // Y坐标增加
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        // Steps 5, 6, 8 and 9 move only the image by 5 pixels; the hero stays at
                        // the y of the last step that moved it, 230 and then 245, until steps 7
                        // and 10 set it to 245 and 260.
                        case 5:
                            // 继续向下
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    235 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 6:
                            // 再次向下
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    240 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 7:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 56320;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 62720;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    245 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 8:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    250 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 9:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    255 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 10:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 56320;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 66560;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    260 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;
                    }

                    // 满足条件时推进动画步骤
                    if (GameUtil.everyNthTick(0) && ++GameCanvas2.step > 10) {
                        // Reached only on ticks where everyNthTick(0) is true. The && short-circuits,
                        // so step does not advance on other ticks and the current frame is drawn
                        // again. Phase 0 needs eleven such ticks (steps 0-10).
                        GameCanvas2.step = 0;
                        this.scenePhase = 1; // 进入下一阶段
                    }
                    break;

                // Twenty-seven step values, 0 to 26, each held until everyNthTick(0) returns true.
                // From step 4 to step 13 the hero stays at 86, 349 while the images around it
                // change; later steps repeat the descending pattern of phase 0 at x 243.
                case 1:
                    switch (GameCanvas2.step) {
                        case 0:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 49408;
                            // 49408 and 59648 are 193 and 233, the point where region 0 is drawn.
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 59648;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    193 - Camera.camX,
                                    233 - Camera.camY,
                                    storyRects[0][0], storyRects[0][1],
                                    storyRects[0][2], storyRects[0][3],
                                    36);
                            break;

                        case 1:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 37632;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 58112;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    147 - Camera.camX,
                                    227 - Camera.camY,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);
                            break;

                        case 2:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 31744;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 72192;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    124 - Camera.camX,
                                    282 - Camera.camY,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 3:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 27136;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 86528;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    106 - Camera.camX,
                                    338 - Camera.camY,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);
                            break;

                        case 4:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    67 - Camera.camX,
                                    343 - Camera.camY,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    104 - Camera.camX,
                                    334 - Camera.camY,
                                    storyRects[5][0], storyRects[5][1],
                                    storyRects[5][2], storyRects[5][3],
                                    36);
                            break;

                        case 5:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    67 - Camera.camX,
                                    343 - Camera.camY,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    104 - Camera.camX,
                                    334 - Camera.camY,
                                    storyRects[5][0], storyRects[5][1],
                                    storyRects[5][2], storyRects[5][3],
                                    36);
                            break;

                        case 6:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;  // 与step 5相同
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    32 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 7:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    32 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 8:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    35 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 9:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    35 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 10:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    35 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 11:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    35 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[7][0], storyRects[7][1],
                                    storyRects[7][2], storyRects[7][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    86 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 12:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    67 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    110 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);
                            break;

                        case 13:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 22016;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    67 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[8][0], storyRects[8][1],
                                    storyRects[8][2], storyRects[8][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    110 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);
                            break;

                        case 14:
                            // 36608 and 81920 are 143 and 320, the point where region 6 is drawn,
                            // while region 9 stays at the earlier spot.
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 36608;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 81920;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    32 - Camera.camX,
                                    350 - Camera.camY,
                                    storyRects[9][0], storyRects[9][1],
                                    storyRects[9][2], storyRects[9][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    143 - Camera.camX,
                                    320 - Camera.camY,
                                    storyRects[6][0], storyRects[6][1],
                                    storyRects[6][2], storyRects[6][3],
                                    36);
                            break;

                        case 15:
                            // 62208 and 77568 are 243 and 303, where region 11 is drawn; region 3
                            // is drawn beside it.
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 62208;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 77568;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    303 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    220 - Camera.camX,
                                    294 - Camera.camY,
                                    storyRects[3][0], storyRects[3][1],
                                    storyRects[3][2], storyRects[3][3],
                                    36);
                            break;

                        case 16:
                            // Hero and camera are not touched in this step; only region 11 is
                            // drawn again.
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    303 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 17:
                            // 向下移动
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 62208;
                            // 80128 is 313, matching the image y; steps 18 to 20 then move only
                            // the image 10 pixels per step, to 323, 333 and 343, until step 21
                            // sets the hero to 353.
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 80128;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    313 - Camera.camY,  // Y增加
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 18:
                            // 继续向下
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    323 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 19:
                            // 再次向下
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    333 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 20:
                            // 继续
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    343 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 21:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 62208;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 90368;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    353 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 22:
                            // 继续
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    363 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 23:
                            // 继续
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);
                            // Step 23 calls setFollow without moving the hero, which is still at
                            // 353 from step 21 while the image is at 373.
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    373 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 24:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 62208;
                            // 98048 is 383; steps 25 and 26 keep hero and image at 383, so the
                            // last three steps hold still.
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 98048;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    383 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 25:
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    383 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;

                        case 26:
                            // 最终位置
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 62208;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 98048;
                            Camera.setFollow(false, Camera.actors[GameCanvas2.cameraTarget]);
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    243 - Camera.camX,
                                    383 - Camera.camY,
                                    storyRects[11][0], storyRects[11][1],
                                    storyRects[11][2], storyRects[11][3],
                                    36);
                            break;
                    }

                    // 满足条件时推进动画步骤
                    if (GameUtil.everyNthTick(0) && ++GameCanvas2.step > 26) {
                        // Same short-circuit gating as phase 0: step reaches 27 only on a tick
                        // where everyNthTick(0) is true.
                        GameCanvas2.step = 0;
                        this.scenePhase = 2; // 进入下一阶段
                    }

                    break;

                // Unlike phases 0 and 1, every step that moves the hero calls setFollow(true,
                // ...), so the camera follows again while the hero is carried down and to the left
                // from 202, 363 to 28, 520 in pixels.
                case 2:
                    switch (GameCanvas2.step) {
                        case 0:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 51712;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 92928;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    202 - Camera.camX,
                                    363 - Camera.camY,
                                    storyRects[0][0], storyRects[0][1],
                                    storyRects[0][2], storyRects[0][3],
                                    36);
                            break;

                        case 1:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 33792;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 89344;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    132 - Camera.camX,
                                    349 - Camera.camY,
                                    storyRects[2][0], storyRects[2][1],
                                    storyRects[2][2], storyRects[2][3],
                                    36);
                            break;

                        case 2:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 27648;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 99328;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    108 - Camera.camX,
                                    388 - Camera.camY,
                                    storyRects[6][0], storyRects[6][1],
                                    storyRects[6][2], storyRects[6][3],
                                    36);
                            break;

                        case 3:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 20224;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 114176;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    79 - Camera.camX,
                                    446 - Camera.camY,
                                    storyRects[4][0], storyRects[4][1],
                                    storyRects[4][2], storyRects[4][3],
                                    36);
                            break;

                        case 4:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 14592;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 127488;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    57 - Camera.camX,
                                    498 - Camera.camY,
                                    storyRects[1][0], storyRects[1][1],
                                    storyRects[1][2], storyRects[1][3],
                                    36);
                            break;

                        case 5:
                            // Step 5 moves no actor; the hero stays at 57, 498 from step 4.
                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    28 - Camera.camX,
                                    520 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    45 - Camera.camX,
                                    509 - Camera.camY,
                                    storyRects[5][0], storyRects[5][1],
                                    storyRects[5][2], storyRects[5][3],
                                    36);
                            break;

                        case 6:
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 7168;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 133120;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    28 - Camera.camX,
                                    520 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;

                        case 7:
                        case 8:
                            // Steps 7 and 8 repeat the frame of step 6, holding the last picture
                            // for two more counted steps.
                            Camera.actors[GameCanvas2.heroIndex].fixedX = 7168;
                            Camera.actors[GameCanvas2.heroIndex].fixedY = 133120;
                            Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                            ImageLoader.drawImage(GameCanvas2.graphics, GameCanvas2.playerImage,
                                    28 - Camera.camX,
                                    520 - Camera.camY,
                                    storyRects[10][0], storyRects[10][1],
                                    storyRects[10][2], storyRects[10][3],
                                    36);
                            break;
                    }

                    // Step advances only on ticks where everyNthTick(0) is true. The end check below
                    // runs every tick, but it can only pass right after such an advance.
                    if (GameUtil.everyNthTick(0)) {
                        ++GameCanvas2.step;
                    }

                    // Nine advances from step 0 are needed, so frames for steps 0 to 8 are each
                    // shown for at least one counted tick.
                    if (GameCanvas2.step > 8) {
                        GameCanvas2.step = 0;
                        this.scenePhase = 0;

                        // 剧情结束
                        GameCanvas2.introDone = false;
                        // With progress[2] at 2 neither branch of this method matches, so later
                        // calls draw nothing until progress[2] is changed.
                        GameCanvas2.progress[2] = 2;
                        this.sceneFinished = false;

                        GameCanvas2.playerImage = null;

                        // 设置主角最终位置
                        Camera.actors[GameCanvas2.heroIndex].fixedX = 15360;
                        // 15360 and 129024 are 60 and 504 in pixels, close to the last frame drawn
                        // at 28, 520.
                        Camera.actors[GameCanvas2.heroIndex].fixedY = 129024;
                        Camera.actors[GameCanvas2.heroIndex].flags[3] = true;
                        Camera.actors[GameCanvas2.heroIndex].setState(0, 1);

                        // 更新游戏状态
                        GameCanvas2.progress[4] = 3;
                        Camera.setWindow(3, 2);
                        Camera.setFollow(true, Camera.actors[GameCanvas2.cameraTarget]);

                        // Called last, after the camera window and follow have been set.
                        GameCanvas2.startScene(11, 0);
                    }
                    break;
            }
        }
    }


    // 生成新敌人（后三个参数未使用）
    public final void spawnEnemy(int x, int y, int ignored1, int ignored2, int ignored3) {
        // 第一次生成敌人时创建敌人数组
        if (this.enemies == null) {
            // Until this first call the update and draw methods return early, while hasActiveEnemy
            // and hasFreeSlot read enemies.length directly and need the array to exist.
            this.enemies = new int[9][10]; // 9个敌人，每个10属性
        }

        // 查找休眠的敌人槽位
        for (int i = 0; i < this.enemies.length; ++i) {
            // The first free row wins; if all nine rows are active the loop finds none and the
            // spawn is dropped.
            if (this.enemies[i][this.colActive] == 0) { // 找到休眠敌人
                // 设置新敌人属性
                this.enemies[i][this.colActive] = 1;   // 设为激活
                this.enemies[i][this.colX] = x;         // X位置
                this.enemies[i][this.colY] = y;         // Y位置
                // The negative value moves the enemy up 60 pixels per update while it is in state
                // 0.
                this.enemies[i][this.colVelocity] = -60;         // 初始速度
                this.enemies[i][this.colZero] = 0;
                this.enemies[i][this.colHidden] = 0;               // 未隐藏
                this.enemies[i][this.colPathStep] = 0;          // 路径步骤0
                this.enemies[i][this.colSprite] = 0;            // 精灵索引0
                this.enemies[i][this.colState] = 0;               // 状态0（上升）
                // 14 matches the fixed bar width used by drawEnemiesBehind and
                // drawEnemiesScrolled; in state 4 it shrinks 14, 10, 6, 2, -2.
                this.enemies[i][this.colLife] = 14;
                break; // 找到槽位后退出循环
            }
        }
    }

    /**
     * True while any row is active and not in state 5. updateEnemiesScrolled leaves finished rows
     * active in state 5, so they stop counting here; updateEnemies frees them instead, so they
     * stop counting because colActive is 0. Needs enemies to be non-null.
     */
    public final boolean hasActiveEnemy() {
        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i][this.colActive] == 1 &&
                    this.enemies[i][this.colState] != 5) { // 激活且状态不是5
                return true;
            }
        }
        return false;
    }

    // 检查是否有休眠（非激活）的敌人槽位
    public final boolean hasFreeSlot() {
        // Same precondition: enemies must already exist. Rows finished by updateEnemiesScrolled
        // stay active in state 5, so they never become free through that method.
        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i][this.colActive] == 0) { // 找到休眠敌人
                return true;
            }
        }
        return false;
    }
    /**
     * Moves each active, visible enemy through its states against camera-relative limits: it rises
     * until above Camera.camY, falls toward a point near the hero's feet, plays the enemyPath
     * frames, grows a bar upward, then shrinks it. Finished rows end in state 5 but stay active,
     * so spawnEnemy cannot reuse them; updateEnemies is the screen-space variant that frees them.
     */
    public final void updateEnemiesScrolled() {
        // 如果敌人数组为空，直接返回
        if (this.enemies == null) {
            return;
        }
        for (int i = 0; i < this.enemies.length; ++i) {
            // 只处理激活且未隐藏的敌人
            if (this.enemies[i][this.colActive] == 1 && this.enemies[i][this.colHidden] == 0) {
                switch (this.enemies[i][this.colState]) {
                    case 0:     // 上升
                        this.enemies[i][this.colSprite] = 4;            // 精灵索引4
                        // With the -60 set by spawnEnemy, y drops by 60 on each call until it is
                        // above camY.
                        this.enemies[i][this.colY] += this.enemies[i][this.colVelocity];
                        // 越过摄像机上边界后转换状态
                        if (this.enemies[i][this.colY] < Camera.camY) {
                            // Velocity and x are rolled once on leaving the top; x is placed 20
                            // pixels right of camX plus a random offset.
                            this.enemies[i][this.colVelocity] = GameUtil.randomBelow(30) + 20; // 重置速度
                            this.enemies[i][this.colX] = GameUtil.randomBelow(200) + Camera.camX + 20; // 随机X位置，相对于摄像机
                            this.enemies[i][this.colState] = 1; // 转为下落状态1
                        }
                        break;

                    case 1:
                        // 状态1：下落
                        this.enemies[i][this.colSprite] = 0;
                        // 加速下落
                        this.enemies[i][this.colVelocity] += 3;
                        this.enemies[i][this.colY] += this.enemies[i][this.colVelocity];

                        // 到达目标高度时转换状态
                        int targetY = GameUtil.randomModulo(30) + (Camera.actors[GameCanvas2.heroIndex].fixedY >> 8);
                        // The target is rolled again on every call around the hero's pixel y
                        // (fixedY >> 8), so the stopping height varies; meanwhile velocity keeps
                        // growing by 3 per call, for example 20, 23, 26.
                        if (this.enemies[i][this.colY] >= targetY) {
                            this.enemies[i][this.colState] = 2;
                        }
                        break;
                    case 2:
                        // With enemyPath of length 2, a row entering at step 0 advances to 1 and
                        // shows sprite 2; on the next call 1 is not below 1, so it resets to step
                        // 0, shows sprite 1 and switches to state 3 with velocity -20. State 2
                        // therefore lasts two calls.
                        if (this.enemies[i][this.colPathStep] >= 0 && this.enemies[i][this.colPathStep] < this.enemyPath.length - 1) {
                            ++this.enemies[i][this.colPathStep];
                        } else {
                            this.enemies[i][this.colPathStep] = 0;
                            this.enemies[i][this.colVelocity] = -20;
                            this.enemies[i][this.colState] = 3;
                        }
                        this.enemies[i][this.colSprite] = this.enemyPath[this.enemies[i][this.colPathStep]];
                        break;
                    case 3:
                        this.enemies[i][this.colSprite] = 3;
                        // y no longer changes; velocity only records the bar length, which grows
                        // by 100 per call: -120, -220, -320.
                        this.enemies[i][this.colVelocity] -= 100;

                        // 检查是否超出摄像机上方
                        if (this.enemies[i][this.colVelocity] + this.enemies[i][this.colY] + 200 < Camera.camY) {
                            // Switches once the bar top y + velocity is more than 200 pixels above
                            // camY. Example: y = camY + 150 needs velocity below -350, reached on
                            // the fourth call at -420.
                            this.enemies[i][this.colState] = 4;
                        }
                        break;
                    case 4:
                        // Four calls from 14 give 10, 6, 2 and -2; the row then stays in state 5,
                        // still active, and no case moves it again.
                        this.enemies[i][this.colLife] -= 4;
                        if (this.enemies[i][this.colLife] <= 0) {
                            this.enemies[i][this.colState] = 5;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Draws every active, visible enemy with no split by the hero's position: a 14-pixel bar in
     * states 3 and 4 and the sprite in states 0 to 3, all camera-relative.
     * GameCanvas2.updateTarget is called once for each active row, hidden rows included, before
     * the image check.
     */
    public final void drawEnemiesBehind() {
        if (this.enemies == null) {
            return;
        }
        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i][this.colActive] == 1) {
                GameCanvas2.updateTarget();

                // enemyImage is not loaded here; while it is null neither bar nor sprite is drawn.
                if (GameCanvas2.enemyImage != null && this.enemies[i][this.colHidden] == 0) {
                    if (this.enemies[i][this.colState] == 3 || this.enemies[i][this.colState] == 4) {
                        // 绘制竖条（相对于摄像机）
                        int barX = this.enemies[i][this.colX] - 7 - Camera.camX;
                        // The bar starts at its top end y + velocity with height -velocity, so it
                        // reaches from there down to y; subtracting 7 centres the 14-pixel width
                        // on x.
                        int barY = this.enemies[i][this.colY] + this.enemies[i][this.colVelocity] - Camera.camY;
                        ImageLoader.drawBar(GameCanvas2.graphics, barX, barY, 14, -this.enemies[i][this.colVelocity],
                                12517624, 16275672, 16430828, 16777215);
                    }
                    // State 4 draws only the bar and state 5 draws nothing; every other state
                    // draws the sprite enemyRects[colSprite].
                    switch (this.enemies[i][this.colState]) {
                        case 4:
                        case 5:
                            break;
                        default:
                            // 绘制敌人图片（相对于摄像机）
                            int drawX = this.enemies[i][this.colX] - Camera.camX;
                            int drawY = this.enemies[i][this.colY] - Camera.camY;
                            ImageLoader.drawRegionAt(GameCanvas2.graphics,
                                    GameCanvas2.enemyImage,
                                    drawX,
                                    drawY,
                                    this.enemyRects[this.enemies[i][this.colSprite]][0],  // 源X
                                    this.enemyRects[this.enemies[i][this.colSprite]][1],  // 源Y
                                    this.enemyRects[this.enemies[i][this.colSprite]][2],  // 宽度
                                    this.enemyRects[this.enemies[i][this.colSprite]][3],  // 高度
                                    33
                            );
                            break;
                    }
                }

            }
        }
    }

    /**
     * Screen-space version of the state machine: it rises until y < 0, falls until y reaches 270,
     * and leaves state 3 once the bar top y + velocity is above 0. In state 4 it frees the row for
     * spawnEnemy by setting colActive and colState to 0 instead of leaving it in state 5.
     */
    public final void updateEnemies() {
        if (this.enemies == null) {
            return;
        }

        for (int i = 0; i < this.enemies.length; ++i) {
            // 只处理激活且未隐藏的敌人
            if (this.enemies[i][this.colActive] == 1 && this.enemies[i][this.colHidden] == 0) {
                switch (this.enemies[i][this.colState]) {
                    case 0:
                        this.enemies[i][this.colSprite] = 4;
                        this.enemies[i][this.colY] += this.enemies[i][this.colVelocity];
                        if (this.enemies[i][this.colY] < 0) {
                            this.enemies[i][this.colVelocity] = GameUtil.randomBelow(30) + 20;
                            // x is rolled relative to screen 0, where updateEnemiesScrolled adds
                            // camX.
                            this.enemies[i][this.colX] = GameUtil.randomBelow(200) + 20;
                            this.enemies[i][this.colState] = 1;
                        }
                        break;
                    case 1:
                        this.enemies[i][this.colSprite] = 0;

                        enemies[i][this.colVelocity] += 3;

                        this.enemies[i][this.colY] += this.enemies[i][this.colVelocity];
                        // Fixed stop line at 270 instead of a point near the hero. From y 0 with
                        // velocity 20 the steps are 23, 26, 29 and so on, giving 268 after eight
                        // calls and 315 on the ninth.
                        if (this.enemies[i][this.colY] >= 270) {
                            this.enemies[i][this.colState] = 2;
                        }
                        break;
                    case 2:
                        if (this.enemies[i][this.colPathStep] >= 0 && this.enemies[i][this.colPathStep] < this.enemyPath.length - 1) {
                            ++this.enemies[i][this.colPathStep];
                        } else {
                            this.enemies[i][this.colPathStep] = 0;
                            this.enemies[i][this.colVelocity] = -20;
                            this.enemies[i][this.colState] = 3;
                        }
                        this.enemies[i][this.colSprite] = this.enemyPath[this.enemies[i][this.colPathStep]];
                        break;
                    case 3:
                        this.enemies[i][this.colSprite] = 3;
                        this.enemies[i][this.colVelocity] -= 100;

                        // Example: with y at 270 the test needs velocity below -270, reached on
                        // the third call at -320.
                        if (this.enemies[i][this.colVelocity] + this.enemies[i][this.colY] < 0) {
                            this.enemies[i][this.colState] = 4;
                        }
                        break;
                    case 4:
                        this.enemies[i][this.colLife] -= 4;
                        if (this.enemies[i][this.colLife] <= 0) {
                            this.enemies[i][this.colState] = 5;
                            // Writing 0 right after 5 leaves the row free and reset, so
                            // hasActiveEnemy ignores it and spawnEnemy can reuse it; spawnEnemy
                            // rewrites the other columns.
                            this.enemies[i][this.colActive] = 0;
                            this.enemies[i][this.colState] = 0;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Draws only rows whose y is above the hero's baseline (fixedY >> 8) + 12, using the same
     * 14-pixel bar as drawEnemiesBehind. drawEnemiesFront uses the opposite test, so with the hero
     * unchanged between the two calls each visible row is drawn by exactly one of them. Example:
     * hero fixedY 52224 gives 204 + 12 = 216, so an enemy at y 215 is drawn here and one at 216
     * there.
     */
    public final void drawEnemiesScrolled() {
        if (this.enemies == null) {
            return;
        }

        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i][this.colActive] == 1) {
                GameCanvas2.updateTarget();

                // 只绘制位于主角脚下基准线之上的敌人
                if (GameCanvas2.enemyImage != null &&
                        this.enemies[i][this.colY] < (Camera.actors[GameCanvas2.heroIndex].fixedY >> 8) + 12 &&
                        this.enemies[i][this.colHidden] == 0) {

                    if (this.enemies[i][this.colState] == 3 || this.enemies[i][this.colState] == 4) {
                        // 绘制竖条时使用摄像机坐标
                        int barX = this.enemies[i][this.colX] - 7 - Camera.camX;
                        int barY = this.enemies[i][this.colY] + this.enemies[i][this.colVelocity] - Camera.camY;
                        ImageLoader.drawBar(GameCanvas2.graphics,
                                barX, barY,
                                14,
                                -this.enemies[i][this.colVelocity],
                                12517624, 16275672, 16430828, 16777215);
                    }
                    switch (this.enemies[i][this.colState]) {
                        case 4:
                        case 5:
                            break;
                        default:
                            // 绘制敌人时使用摄像机坐标
                            int drawX = this.enemies[i][this.colX] - Camera.camX;
                            int drawY = this.enemies[i][this.colY] - Camera.camY;

                            ImageLoader.drawRegionAt(GameCanvas2.graphics,
                                    GameCanvas2.enemyImage,
                                    drawX,
                                    drawY,
                                    this.enemyRects[this.enemies[i][this.colSprite]][0],
                                    this.enemyRects[this.enemies[i][this.colSprite]][1],
                                    this.enemyRects[this.enemies[i][this.colSprite]][2],
                                    this.enemyRects[this.enemies[i][this.colSprite]][3],
                                    33);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Counterpart of drawEnemiesScrolled for rows at or below the hero's baseline. Its bar width
     * follows colLife instead of a fixed 14, so the bar narrows while state 4 counts life down.
     */
    public final void drawEnemiesFront() {
        if (this.enemies == null) {
            return;
        }

        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i][this.colActive] == 1) {
                GameCanvas2.updateTarget();

                // 只绘制位于主角脚下基准线及以下的敌人
                if (GameCanvas2.enemyImage != null &&
                        this.enemies[i][this.colY] >= (Camera.actors[GameCanvas2.heroIndex].fixedY >> 8) + 12 &&
                        this.enemies[i][this.colHidden] == 0) {

                    if (this.enemies[i][this.colState] == 3 || this.enemies[i][this.colState] == 4) {
                        // 绘制竖条时使用摄像机坐标
                        int barX = this.enemies[i][this.colX] - this.enemies[i][this.colLife] / 2 - Camera.camX;
                        int barY = this.enemies[i][this.colY] + this.enemies[i][this.colVelocity] - Camera.camY;

                        ImageLoader.drawBar(GameCanvas2.graphics,
                                barX, barY,
                                this.enemies[i][this.colLife],
                                -this.enemies[i][this.colVelocity],
                                12517624, 16275672, 16430828, 16777215);
                    }
                    switch (this.enemies[i][this.colState]) {
                        case 4:
                        case 5:
                            break;
                        default:
                            // 绘制敌人时使用摄像机坐标
                            int drawX = this.enemies[i][this.colX] - Camera.camX;
                            int drawY = this.enemies[i][this.colY] - Camera.camY;

                            ImageLoader.drawRegionAt(GameCanvas2.graphics,
                                    GameCanvas2.enemyImage,
                                    drawX,
                                    drawY,
                                    this.enemyRects[this.enemies[i][this.colSprite]][0],
                                    this.enemyRects[this.enemies[i][this.colSprite]][1],
                                    this.enemyRects[this.enemies[i][this.colSprite]][2],
                                    this.enemyRects[this.enemies[i][this.colSprite]][3],
                                    33);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Draws four arms from the world point (x, y), 90 degrees apart, each as three parallel lines
     * with a ball image at its end, then probes along each arm with Actor.hitTest and, on a hit,
     * knocks back or stops the hero. Drawing subtracts the camera while probes use world
     * coordinates. Each call advances the shared ringAngle by 5 degrees.
     */
    public final void drawOrbitRing(int x, int y) {
        // Loaded once into a GameCanvas2 static and reused by later calls.
        if (GameCanvas2.ringImage == null) {
            GameCanvas2.ringImage = ImageLoader.loadImage("/enemy/boll.png");
        }

        // 绘制4条旋转线
        for (int arm = 0; arm < 4; ++arm) {
            // 描边线
            ImageLoader.drawLine(GameCanvas2.graphics,
                    x - 1 - Camera.camX,
                    y - 1 - Camera.camY,
                    x - 1 + sinScaled(ringAngle + arm * 90, ringRadius) - Camera.camX,
                    y - 1 + cosScaled(ringAngle + arm * 90 + 180, ringRadius) - Camera.camY,
                    13238502);

            // 白色主线
            ImageLoader.drawLine(GameCanvas2.graphics,
                    x - Camera.camX,
                    y - Camera.camY,
                    x + sinScaled(ringAngle + arm * 90, ringRadius) - Camera.camX,
                    y + cosScaled(ringAngle + arm * 90 + 180, ringRadius) - Camera.camY,
                    16777215);

            // 描边线
            ImageLoader.drawLine(GameCanvas2.graphics,
                    x + 1 - Camera.camX,
                    y + 1 - Camera.camY,
                    x + 1 + sinScaled(ringAngle + arm * 90, ringRadius) - Camera.camX,
                    y + 1 + cosScaled(ringAngle + arm * 90 + 180, ringRadius) - Camera.camY,
                    13238502);

            // 在线条末端绘制球体图片
            ImageLoader.drawRegion(GameCanvas2.graphics,
                    GameCanvas2.ringImage,
                    x + sinScaled(ringAngle + arm * 90, ringRadius) - Camera.camX,
                    y + cosScaled(ringAngle + arm * 90 + 180, ringRadius) - Camera.camY,
                    0,    // 源X
                    0,    // 源Y
                    28,   // 宽度
                    26,   // 高度
                    3);


            // 碰撞检测
            int hitY = y;
            // Arm ends lie at (sinScaled(a, r), cosScaled(a + 180, r)) from (x, y), that is r·sin
            // a across and -r·cos a down, with a = ringAngle + arm·90. At ringAngle 0 and radius
            // 110, arm 0 ends at (0, -110), straight up on screen, arm 1 at (110, 0), arm 2 at (0,
            // 110) and arm 3 at (-110, 0).
            int hitX = x;
            // reach starts 20 beyond the radius and drops by 10 before each probe, so with radius
            // 110 the 11 probes sit at 120, 110 and so on down to 20 pixels from the centre.
            int reach = ringRadius + 20;

            // 沿半径逐段检测碰撞
            for (int step = 0; step < ringRadius / 10; ++step) {
                reach -= 10;

                // Each probe lies on this arm's line, so every arm is probed along its whole
                // length.
                if (Actor.hitTest(hitX + sinScaled(ringAngle + arm * 90, reach),
                        hitY + cosScaled(ringAngle + arm * 90 + 180, reach))) {
                    // Fetched after a probe hits; the checks below decide whether the hit has any
                    // effect.
                    Actor hero = Camera.actors[GameCanvas2.heroIndex];

                    // Any one of these three flags blocks the hit. The break leaves only this
                    // probe loop, so the next arm's probes are tested under the same flags.
                    if (!GameCanvas2.hitEnabled || !GameCanvas2.attackOn || GameCanvas2.inputLocked) {
                        break;
                    }

                    // Only certain hero forms react: actorKind 0 with typeId 0 to 6, 17, 48 or 33
                    // to 35, or actorKind 62 with typeId 2 to 5 or 14; any other form is not
                    // affected.
                    if (hero.actorKind == 0 &&
                            (hero.typeId >= 0 && hero.typeId <= 6 ||
                                    hero.typeId == 17 || hero.typeId == 48 ||
                                    hero.typeId >= 33 && hero.typeId <= 35) ||
                            hero.actorKind == 62 &&
                                    (hero.typeId >= 2 && hero.typeId <= 5 || hero.typeId == 14)) {

                        // The probe loop keeps going after a hit that takes effect, so later
                        // probes on this arm and the other arms can run this block again in the
                        // same call.
                        if (hero.typeId == 17) {
                            hero.setAnimation(0, 15);
                            // 18432 is 72 pixels down in the >> 8 scale, and the sideways push is
                            // 12 pixels, toward negative x when flags[0] is set and positive x
                            // otherwise.
                            hero.fixedY += 18432;
                            hero.fixedX += (hero.flags[0] ? -12 : 12) << 8;
                        } else {
                            Camera.actors[GameCanvas2.heroIndex].setAnimation(0, 7);
                            // All other reacting forms get animation (0, 7) and Actor.stopAll().
                            Actor.stopAll();
                        }

                        if (hero.actorKind == 62) {
                            // For actorKind 62 the three special-mode statics are reset as well,
                            // the counter to -1.
                            GameCanvas2.specialModeOn = false;
                            GameCanvas2.specialModeHeld = false;
                            GameCanvas2.specialModeCounter = -1;
                        }

                        // Actor slots 14 and 12 are used by fixed index; slot 14 is changed only
                        // when GameCanvas2.hasBoss is set, slot 12 only when its flags[2] is set.
                        if (GameCanvas2.hasBoss) {
                            Camera.actors[14].flags[3] = true;
                            Camera.actors[14].flags[2] = true;
                            Camera.actors[14].setState(10, 1);
                        }

                        if (Camera.actors[12].flags[2]) {
                            Camera.actors[12].flags[2] = false;
                            Camera.actors[12].flags[3] = false;
                        }
                    }
                }
            }
        }

        // 更新旋转角度
        ringAngle += 5; // 每帧旋转5度
        // The arms are 90 degrees apart, so the picture at 90 matches the one at 0; the angle
        // wraps after 18 calls (0, 5, ... 85), and ringFlag is cleared at each wrap.
        if (ringAngle >= 90) { // 旋转90度后复位
            ringAngle = 0;
            ringFlag = false;
        }
    }

    // 辅助函数：根据角度计算X位置（缩放版本）
    private static int sinScaled(int degrees, int radius) {
        // Integer result: sine times 1000, times radius, divided by 1000 with truncation toward
        // zero. Example: 30 degrees at radius 110 gives 500 · 110 / 1000 = 55.
        return sinDegrees(degrees) * radius / 1000;
    }
    private static int cosScaled(int degrees, int radius) {
        // Cosine through cos d = sin(d + 90). Example: cosScaled(180, 110) = sinDegrees(270) · 110
        // / 1000 = -1000 · 110 / 1000 = -110.
        return sinDegrees(degrees + 90) * radius / 1000;
    }
    /**
     * Returns sin(degrees) times 1000 for any int angle by folding it into 0 to 90 and reading
     * sinTableLookup. Java's % keeps the sign of the dividend, so -30 % 360 is -30, the correction
     * adds 360 to give 330, and that folds to -sinTableLookup(30) = -500. Angles between table
     * points round down within the folded quadrant, so 47 and 133 both read the 45-degree entry,
     * 707.
     */
    private static int sinDegrees(int degrees) {
        // 归一化角度到0-360度
        degrees %= 360;
        if (degrees < 0) {
            degrees += 360;
        }

        // 查表计算sin值（乘以1000防止浮点运算）
        if (degrees <= 90) {
            // 0-90度：sin从0到1
            return sinTableLookup(degrees);
        } else if (degrees <= 180) {
            // 90-180度：sin从1到0
            return sinTableLookup(180 - degrees);
        } else if (degrees <= 270) {
            // 180-270度：sin从0到-1
            return -sinTableLookup(degrees - 180);
        } else {
            // 270-360度：sin从-1到0
            return -sinTableLookup(360 - degrees);
        }
    }
    /**
     * Nineteen entries for 0, 5, ... 90 degrees, sine times 1000. degrees must be 0 to 90, which
     * sinDegrees guarantees, since 90 / 5 = 18 is the last index. The table is allocated again on
     * each call.
     */
    private static int sinTableLookup(int degrees) {
        int[] table = new int[]{
                0, 87, 174, 259, 342, 423, 500, 574, 643, 707,
                766, 819, 866, 906, 940, 966, 985, 996, 1000
        };

        // Integer division truncates: 44 / 5 = 8 reads 643, the 40-degree value.
        return table[degrees / 5];
    }
}
