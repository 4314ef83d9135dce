/*
 * Reads a binary sprite description from a stream (regions of a sheet, frame sequences built from
 * parts, and animations of x,y cell points), binds it by kind to one of GameScreen's static
 * images, and draws one sequence at a time, part by part, onto GameCanvas2.graphics with mirroring
 * and quarter turns. The same object also runs two camera-relative overlays: a five-step hit
 * display started by trigger and drawn by drawHit, and a timed effect started by startEffect and
 * stepped by each update call. load must run before getX, getY, drawFrame and selectImage, and
 * image must be set before drawFrame.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 动画精灵*/

public final class AnimatedSprite
{
    /**
     * Sprite kind, read as the first unsigned short by load and -1 before that; selectImage uses
     * it to choose the shared image.
     */
    private int kind;
    /** 定义Rect信息*/
    private byte[] regions;
    /** 定义序列帧信息*/
    byte[] sequences;
    /**
     * One array per sequence with 4 bytes per part: unsigned region index, flip bits (1 mirrors x,
     * 2 mirrors y, 4 turns a quarter), then signed x and y offsets from the frame origin.
     */
    private byte[][] sequenceFrames;
    /**
     * Sheet that drawFrame cuts regions from; selectImage sets it from GameScreen, and drawFrame
     * reads its width and height, so it must be non-null there.
     */
    Image image;  // 定义为图片
    /**
     * This sprite's effect image. It is loaded on demand and released when an effect of type 0 or
     * 2 ends.
     */
    private Image sharedImage = null;
    /**
     * Source rectangles {x, y, w, h} for effect type 0, one per step; their count of 4 also
     * decides when effect types 0 and 2 end.
     */
    private int[][] frameRects;
    /** 动画状态*/
    private byte[][] cells;
    /**
     * Cell count per animation, stored as a byte; getX and getY accept only cell indexes below it.
     */
    byte[] counts;
    /**
     * One byte per animation, read right after that animation's cell pairs.
     */
    private byte[] flags;
    /**
     * Four slots per animation starting at animation * 4, filled with the record's trailing
     * unsigned shorts cast to short, so stored values above 32767 read back negative.
     */
    short[] values;
    /** 坐标*/
    private int x = 0;
    private int y = 0;
    /**
     * World position of the running effect; update subtracts Camera.camX and Camera.camY from it
     * on every draw.
     */
    private int effectX;
    private int effectY;
    /** 其他*/
    private int phase = 0;
    /**
     * True while a timed effect runs; update returns at once when it is false.
     */
    private boolean active;
    /**
     * Passed unchanged to ImageLoader.drawRegionAlpha for the small hit image in every phase.
     */
    private int alpha;
    /**
     * Current step of the timed effect; a byte is enough since the longest effect, type 3, stops
     * after step 31.
     */
    private byte frame;
    /**
     * drawHit draws only while this is true; trigger sets it and drawHit clears it after the fifth
     * drawn step.
     */
    boolean visible = false;
    /**
     * When true, drawHit adds the wide glow in phases 2 to 4; phases 0 and 1 draw it regardless.
     */
    private boolean raised = false;
    /**
     * Chooses the branch in update; only 0, 1, 2 and 3 draw and end, any other value keeps the
     * effect active while drawing nothing.
     */
    private int effectType;

    /**
     * Starts with no kind, no running effect and a hidden hit display; the regions, sequences and
     * animations stay null until load runs.
     */
    public AnimatedSprite()
    {
        frameRects = new int[][]{{0, 0, 85, 21}, {0, 0, 85, 21}, {0, 0, 85, 8}, {0, 0, 85, 8}};
        this.active = false;
        this.frame = 0;
        this.effectX = 0;
        this.effectY = 0;
        this.effectType = -1;
        this.kind = -1;
    }

    /**
     * Reads the whole description in one pass: kind, region count and regions, sequence count and
     * sequences, animation count and animations. The result is the number of bytes consumed, built
     * from the fixed header sizes plus whatever StreamUtil.readBytes returns for each block.
     */
    public final int load(InputStream inputStream) throws IOException
    {
        this.kind = StreamUtil.readUnsignedShort(inputStream);
        // 获取regions
        int regionCount = StreamUtil.readUnsignedShort(inputStream);
        // Each region takes 4 bytes (x, y, w, h), so the array size is regionCount * 4.
        this.regions = new byte[(regionCount << 2)];

        // The 4 accounts for the two unsigned shorts already read (kind and region count); with 3
        // regions, 12 more bytes are read and bytesRead becomes 16.
        int bytesRead = 4 + StreamUtil.readBytes(inputStream, this.regions, 0, (regionCount << 2));

        // 初始化Frameset个数并获取数据
        int sequenceCount = StreamUtil.readUnsignedShort(inputStream);
        bytesRead += 2;
        // Each sequence gets 8 header bytes in one flat array, indexed at sequenceIndex * 8.
        this.sequences = new byte[(sequenceCount << 3)];
        this.sequenceFrames = new byte[sequenceCount][];
        /** Frameset对象*/
        for (int sequenceIndex = 0; sequenceIndex < sequenceCount; ++sequenceIndex)
        {
            // The first byte of each sequence header is read and dropped; it is still counted in
            // the 2 added below.
            StreamUtil.readUnsignedByte(inputStream);
            int partCount = StreamUtil.readUnsignedByte(inputStream);
            bytesRead += 2;

            this.sequenceFrames[sequenceIndex] = new byte[partCount << 2];
            // Part data comes first, then the 8 header bytes are copied into sequences, so
            // sequence 2 fills bytes 16 to 23.
            bytesRead += StreamUtil.readBytes(inputStream, this.sequenceFrames[sequenceIndex], 0, partCount << 2);
            bytesRead += StreamUtil.readBytes(inputStream, this.sequences, sequenceIndex << 3, 8);
        }


        //  获取AnimationData
        int animationCount = StreamUtil.readUnsignedShort(inputStream);
        bytesRead += 2;
        this.counts = new byte[animationCount];
        this.cells = new byte[animationCount][];
        this.flags = new byte[animationCount];
        // Four value slots per animation, whatever the number of values each record actually
        // carries.
        this.values = new short[(animationCount << 2)];
        // for循环新建动画
        int animation;
        for (animation = 0; animation < animationCount; ++animation)
        {
            int recordLength;
            int cellCount;
            // 获取该anim属性
            recordLength = StreamUtil.readUnsignedByte(inputStream);
            // recordLength counts the bytes after itself: the cell count byte, two bytes per cell,
            // the flag byte, then two bytes per value.
            cellCount = StreamUtil.readUnsignedByte(inputStream);
            bytesRead += 2;
            this.counts[animation] = (byte) cellCount;
            // Cells are x, y byte pairs, so 3 cells take 6 bytes.
            this.cells[animation] = new byte[cellCount << 1];
            bytesRead +=
                    StreamUtil.readBytes(inputStream,
                            this.cells[animation], 0, cellCount << 1
                    );
            this.flags[animation] = (byte) StreamUtil.readUnsignedByte(inputStream);
            bytesRead += 1;
            // 读取消息点
            int messageCount = (recordLength - 1 - (cellCount << 1) - 1) / 2;
            for (int slot = 0; slot < messageCount; ++slot)
            {
                this.values[(animation << 2) + slot] = ((short) StreamUtil.readUnsignedShort(inputStream));
                bytesRead += 2;
            }
        }

        // Sum of every header byte and every block size reported by StreamUtil.readBytes, so a
        // caller can tell how far the stream advanced.
        return bytesRead;
    }

    /**
     * Copies the reference held at call time in a static GameScreen image, chosen by kind; several
     * kinds share one image, such as 0 and 14. That image must already be loaded, and a later
     * reload in GameScreen is not seen until this runs again. Unlisted kinds, including -1 before
     * load, leave image as it was, and the result is always true.
     */
    final boolean selectImage()
    {
        switch (this.kind)
        {
            case 0:
            case 14:
                this.image = GameScreen.spriteImage1;
                break;
            case 1:
                this.image = GameScreen.spriteImage2;
                break;
            case 2:
            case 19:
                this.image = GameScreen.spriteImage3;
                break;
            case 3:
                this.image = GameScreen.spriteImage4;
                break;
            case 4:
                this.image = GameScreen.spriteImage5;
                break;
            case 5:
                this.image = GameScreen.spriteImage6;
                break;
            case 59:
            case 7:
                this.image = GameScreen.spriteImage7;
                break;
            case 10:
                this.image = GameScreen.spriteImage8;
                break;
            case 11:
                this.image = GameScreen.spriteImage9;
                break;
            case 13:
            case 12:
            case 75:
                this.image = GameScreen.spriteImage10;
                break;
            case 60:
            case 63:
            case 15:
                this.image = GameScreen.spriteImage11;
                break;
            case 16:
                this.image = GameScreen.spriteImage12;
                break;
            case 17:
                this.image = GameScreen.spriteImage13;
                break;
            case 18:
                this.image = GameScreen.spriteImage14;
                break;
            case 20:
                this.image = GameScreen.spriteImage15;
                break;
            case 21:
                this.image = GameScreen.spriteImage16;
                break;
            case 22:
                this.image = GameScreen.spriteImage17;
                break;
            case 23:
                this.image = GameScreen.spriteImage18;
                break;
            case 24:
                this.image = GameScreen.spriteImage19;
                break;
            case 25:
                this.image = GameScreen.spriteImage20;
                break;
            case 26:
                this.image = GameScreen.spriteImage21;
                break;
            case 80:
            case 27:
                this.image = GameScreen.spriteImage22;
                break;
            case 28:
                this.image = GameScreen.spriteImage23;
                break;
            case 61:
            case 68:
            case 29:
                this.image = GameScreen.spriteImage24;
                break;
            case 30:
                this.image = GameScreen.spriteImage25;
                break;
            case 36:
            case 40:
            case 32:
            case 31:
                this.image = GameScreen.spriteImage26;
                break;
            case 34:
                this.image = GameScreen.spriteImage27;
                break;
            case 41:
            case 71:
            case 35:
                this.image = GameScreen.spriteImage28;
                break;
            case 37:
                this.image = GameScreen.spriteImage29;
                break;
            case 38:
                this.image = GameScreen.spriteImage30;
                break;
            case 39:
                this.image = GameScreen.spriteImage31;
                break;
            case 42:
                this.image = GameScreen.spriteImage32;
                break;
            case 43:
                this.image = GameScreen.spriteImage33;
                break;
            case 44:
                this.image = GameScreen.spriteImage34;
                break;
            case 45:
                this.image = GameScreen.spriteImage35;
                break;
            case 46:
                this.image = GameScreen.spriteImage36;
                break;
            case 74:
            case 77:
            case 47:
            case 57:
            case 69:
            case 67:
                this.image = GameScreen.spriteImage37;
                break;
            case 79:
            case 48:
                // Kinds 79, 48 and 49 take their image from GameScreen.spriteArray instead of a
                // named field.
                this.image = GameScreen.spriteArray[0];
                break;
            case 49:
                this.image = GameScreen.spriteArray[1];
                break;
            case 50:
                this.image = GameScreen.spriteImage39;
                break;
            case 62:
            case 70:
            case 51:
                this.image = GameScreen.spriteImage40;
                break;
            case 52:
                this.image = GameScreen.spriteImage41;
                break;
            case 53:
                this.image = GameScreen.spriteImage42;
                break;
            case 54:
            case 58:
            case 66:
                this.image = GameScreen.spriteImage43;
                break;
            case 55:
                this.image = GameScreen.spriteImage44;
                break;
            case 56:
                this.image = GameScreen.spriteImage45;
                break;
            case 64:
            case 72:
            case 76:
            case 78:
                this.image = GameScreen.spriteImage46;
                break;
            case 65:
                this.image = GameScreen.spriteImage47;
                break;
            case 73:
                this.image = GameScreen.spriteImage48;
                break;
            default:
                break;
        }
        return true;
    }

    //  定义X和Y
    public final int getY(int animation, int cell)
    {
        // Returns the y of the cell in the animation, or -1 when either index is out of
        // range. A stored y can also be -1, so -1 alone does not prove a bad index.
        if (animation >= 0 && animation < this.counts.length)
        {
            if (cell >= 0 && cell < this.counts[animation])
            {
                // x sits at cell * 2 and y at cell * 2 + 1, so cell 3 reads its y from byte 7;
                // bytes are signed, giving -128 to 127.
                return this.cells[animation][(cell << 1) + 1];
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    /**
     * Works like getY but reads the even byte of the pair; an in-range cell whose x is -1 gives
     * the same result as a bad index.
     */
    public final int getX(int animation, int cell)
    {
        if (animation >= 0 && animation < this.counts.length)
        {
            if (cell >= 0 && cell < this.counts[animation])
            {
                return this.cells[animation][cell << 1];
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    // 按切片依次绘制一帧，支持翻转和旋转
    public final void drawFrame(int dstX, int dstY, boolean flipX, boolean flipY,int sequence) {
        // sequence must be a valid index into sequenceFrames; parts are drawn in stored order, so
        // later parts cover earlier ones where they overlap.
        byte[] parts = this.sequenceFrames[sequence];
        // The full sheet size is needed both to trim regions and to mirror source coordinates
        // below.
        int w = this.image.getWidth();
        int h = this.image.getHeight();

        for (int part = 0; part < parts.length; part += 4)
        {
            // The region index is unsigned and scaled by 4 to reach its {x, y, w, h} bytes; region
            // 5 starts at byte 20.
            int region = (parts[part] & 255) << 2;
            int flip = parts[part + 1] & 255;
            int srcX = this.regions[region] & 255;
            int srcY = this.regions[region + 1] & 255;
            int srcW = this.regions[region + 2] & 255;
            int srcH = this.regions[region + 3] & 255;
            // A region reaching past the sheet is trimmed to its edge: sheet 100 wide, x 90 and w
            // 20 leave w 10; a region starting at or beyond the edge ends with w <= 0 and is
            // skipped below.
            if (srcX + srcW > w)
            {
                srcW = w - srcX;
            }
            if (srcY + srcH > h)
            {
                srcH = h - srcY;
            }
            if (srcW <= 0 || srcH <= 0)
            {
                continue;
            }
            int partX;
            int partY;

            // Mirroring the whole frame negates the part's signed offset and toggles the part's
            // own mirror bit, so a part already mirrored in x comes out unmirrored; offset 10 with
            // dstX 50 lands at 40 instead of 60.
            if (flipX) {
                partX = dstX - parts[part + 2];
                flip ^= 1;
            } else {
                partX = dstX + parts[part + 2];
            }
            if (flipY) {
                partY = dstY - parts[part + 3];
                flip ^= 2;
            } else {
                partY = dstY + parts[part + 3];
            }

            int clipW;
            int clipH;
            // Bit 4 turns the part, so its box on screen is srcH wide and srcW tall. Each flip
            // combination shifts the box by its own width or height; keep these shifts in step
            // with the transform cases below.
            if ((flip & 4) != 0) {
                if ((flip & 1) == 0) {
                    partX = partX - srcH;
                }
                if ((flip & 2) != 0) {
                    partY = partY - srcW;
                }
                clipW = srcH;
                clipH = srcW;
            } else {
                // Without a turn, a mirrored part's box grows back from its anchor by its own
                // size: anchor 40 with width 20 covers 20 to 40.
                if ((flip & 1) != 0) {
                    partX = partX - srcW;
                }
                if ((flip & 2) != 0) {
                    partY = partY - srcH;
                }
                clipW = srcW;
                clipH = srcH;
            }
            // 根据翻转标志选择变换，并换算源图坐标
            int transform;
            // Because the whole image is transformed, the region's source corner is moved to where
            // it lands in the transformed image. For flip 1 with an image 100 wide, region x 10
            // and w 20 give x = 100 - 10 - 20 = 70. Each case picks one of two transform codes
            // depending on GameUtil.nokiaManipulation.
            switch (flip) {
                case 1:
                    transform = GameUtil.nokiaManipulation ? 8192 : 2;
                    srcX = w - srcX - srcW;
                    break;
                case 2:
                    transform = GameUtil.nokiaManipulation ? 16384 : 1;
                    srcY = h - srcY - srcH;
                    break;
                case 3:
                    transform = GameUtil.nokiaManipulation ? 180 : 3;
                    srcX = w - srcX - srcW;
                    srcY = h - srcY - srcH;
                    break;
                // Cases 4 to 7 swap axes, as the turned sheet is h wide and w tall, so the new x
                // comes from the old y and h, and the new y from the old x (with w in cases 6 and
                // 7).
                case 4: {
                    transform = GameUtil.nokiaManipulation ? 270 : 5;
                    int oldX = srcX;
                    srcX = h - srcY - srcH;
                    srcY = oldX;
                    break;
                }
                case 5: {
                    transform = GameUtil.nokiaManipulation ? 8462 : 4;
                    int oldX = srcX; srcX = srcY;  srcY  = oldX;
                    break;
                }
                case 6: {
                    transform = GameUtil.nokiaManipulation ? 16654 : 7;
                    int oldX = srcX;
                    srcX = h - srcY - srcH;
                    srcY = w - oldX - srcW;
                    break;
                }
                case 7: {
                    transform = GameUtil.nokiaManipulation ? 90 : 6;
                    int oldX = srcX;
                    srcX = srcY;
                    srcY = w - oldX - srcW;
                    break;
                }
                // Flip 0 keeps the region's coordinates and is drawn with the plain Graphics call
                // below.
                default:
                    transform = 0;
                    break;
            }
            // Parts are culled only vertically, against a band from 0 to 320; anything wholly
            // above 0 or starting at 320 or below is skipped, and horizontal overflow is left to
            // the clip.
            if (partY + clipH < 0 || partY >= 320)
            {
                continue;
            }
            // Partly visible parts get their clip trimmed to the 0 to 320 band: partY of -5 with
            // height 20 keeps rows 0 to 14.
            if (partY < 0) {
                GameCanvas2.graphics.setClip(partX, 0, clipW, clipH +
                        partY);
                GameCanvas2.graphics.clipRect(partX, 0, clipW, clipH + partY);
            } else if (partY + clipH > 320) {
                // Bottom overflow keeps only the rows above 320: partY 310 with height 20 keeps 10
                // rows.
                GameCanvas2.graphics.setClip(partX, partY, clipW, 320 - partY);
                GameCanvas2.graphics.clipRect(partX, partY, clipW, 320 -
                        partY);
            } else {
                // The clip is what limits drawing to this part, since the whole sheet is drawn at
                // an offset just after.
                GameCanvas2.graphics.setClip(partX, partY, clipW, clipH);
                GameCanvas2.graphics.clipRect(partX, partY, clipW, clipH);
            }
            // Drawing at (partX - srcX, partY - srcY) puts the region's corner at (partX, partY); anchor
            // 20 is TOP | LEFT.
            if(transform==0)
                GameCanvas2.graphics.drawImage(this.image,
                        partX - srcX, partY - srcY, 20);
            else
                GameScreen.directGraphics.drawImage(this.image,
                        partX - srcX, partY - srcY, 20, transform);

        }

    }

    /**
     * Draws one step of the hit display per call and advances phase, so a display started by
     * trigger takes five calls before it hides. The three images load on the first call into
     * GameScreen.enemyImages, a static array shared by all sprites, so they load once for the
     * whole game unless that array is cleared.
     */
    final void drawHit() {
        if (GameScreen.enemyImages == null) {
            GameScreen.enemyImages = new Image[3];
            GameScreen.enemyImages[0] = ImageLoader.loadImage("/enemy/sum1.png");
            GameScreen.enemyImages[1] = ImageLoader.loadImage("/enemy/sum0.png");
            GameScreen.enemyImages[2] = ImageLoader
                    .loadImage("/enemy/guangxiao3.png");
        }
        // Phases 0 and 1 draw the same wide glow and first small image; phases 2 to 4 switch to
        // the second small image and move it up 4 pixels per phase (y - 8, - 12, - 16) while the
        // glow moves up with it (+21, +17, +13).
        if (visible) {
            switch (phase) {
                case 0:
                case 1:
                    // Example: trigger with y 100 stores y 85, so with camY 0 the glow top is 85 -
                    // 45 + 29 = 69 and the small image is placed at 75.
                    ImageLoader.drawRegion(GameCanvas2.graphics,
                            GameScreen.enemyImages[2], x - 43 - Camera.camX,
                            y - 45 + 29 - Camera.camY, 86, 45, 0, 0);
                    ImageLoader.drawRegionAlpha(GameCanvas2.graphics,
                            GameScreen.enemyImages[0], alpha, x - Camera.camX,
                            y - 10 - Camera.camY, 17, 24, 2);
                    break;

                case 2:
                    if (raised) {
                        ImageLoader.drawRegion(GameCanvas2.graphics,
                                GameScreen.enemyImages[2], x - 31 - Camera.camX,
                                y - 30 + 21 - Camera.camY, 62, 30, 0, 45);
                    }
                    ImageLoader.drawRegionAlpha(GameCanvas2.graphics,
                            GameScreen.enemyImages[1], alpha, x - Camera.camX,
                            y - 8 - Camera.camY, 13, 18, 2);
                    break;

                case 3:
                    if (raised) {
                        ImageLoader.drawRegion(GameCanvas2.graphics,
                                GameScreen.enemyImages[2], x - 31 - Camera.camX,
                                y - 30 + 17 - Camera.camY, 62, 30, 0, 45);
                    }
                    ImageLoader.drawRegionAlpha(GameCanvas2.graphics,
                            GameScreen.enemyImages[1], alpha, x - Camera.camX,
                            y - 12 - Camera.camY, 13, 18, 2);
                    break;

                case 4:
                    if (raised) {
                        ImageLoader.drawRegion(GameCanvas2.graphics,
                                GameScreen.enemyImages[2], x - 31 - Camera.camX,
                                y - 30 + 13 - Camera.camY, 62, 30, 0, 45);
                    }
                    ImageLoader.drawRegionAlpha(GameCanvas2.graphics,
                            GameScreen.enemyImages[1], alpha, x - Camera.camX,
                            y - 16 - Camera.camY, 13, 18, 2);
                    break;
            }
            // phase keeps counting to 5, and with visible false later calls draw nothing until
            // trigger resets it.
            ++phase;
            if (phase > 4) {
                visible = false;
            }
        }
    }



    /**
     * 攻击效果方法<br>
     */
    public final void trigger(int x, int y, int alpha, boolean hit)
    {
        // Restarts the hit display from phase 0 at (x, y); alpha is handed to drawHit as its
        // value.
        this.visible = true;
        this.phase = 0;
        this.x = x;
        this.y = y;
        this.alpha = alpha;
        // raised is always set here, so the stored y is 15 above the given y: 100 becomes 85.
        this.raised = true;
        if (this.raised) {
            this.y -= 15;
        }
    }

// 开始魔法效果
    public final void startEffect(int x, int y, int type) {
        // Starts or restarts effect type at world point (x, y) from its first frame.
        effectX = x;
        // Replaces any running effect and restarts it at step 0; nothing is drawn until the next
        // update.
        effectY = y;
        active = true;
        frame = 0;
        effectType = type;
    }

    // 放魔法动画
    public final void update() {
        // Each call draws the current step of the active effect and then advances it, so effect
        // lengths are counted in calls.
        if (!active) {
            return;
        }

        // Type 0 plays four steps from frameRects, drawing each 20 pixels further right than the
        // last (step 3 at +60).
        if (effectType == 0) {// 技能的光效
            if (sharedImage == null) {
                sharedImage = ImageLoader
                        .loadImage("/enemy/guangxiao0.png");
            }
            if (active) {
                ImageLoader.drawRegionTransformed(
                        GameCanvas2.graphics, sharedImage,
                        effectX - Camera.camX + frame * 20,
                        effectY - Camera.camY, frameRects[frame][0],
                        frameRects[frame][1],
                        frameRects[frame][2],
                        frameRects[frame][3], 3);
            }
            frame++;
            // On the last step the image reference is dropped, so the next type 0 or type 2 effect
            // loads its own image again.
            if (frame >= frameRects.length) {
                frame = 0;
                active = false;
                sharedImage = null;
            }
        } else if (effectType == 2) {
            // Type 2 draws three copies of the step's region: two fixed ones at 25 and 5 above
            // effectY, and one that moves right 20 pixels per step starting at +20.
            int[][] rects = { { 0, 0, 75, 75 }, { 75, 0, 43, 75 },
                    { 118, 0, 51, 75 }, { 169, 0, 60, 75 } };
            if (sharedImage == null) {
                sharedImage = ImageLoader
                        .loadImage("/enemy/guangxiao1.png");
            }
            if (active) {
                ImageLoader.drawRegionTransformed(
                        GameCanvas2.graphics, sharedImage,
                        effectX - Camera.camX, effectY - Camera.camY - 25,
                        rects[frame][0], rects[frame][1],
                        rects[frame][2], rects[frame][3],
                        3);
                ImageLoader.drawRegionTransformed(
                        GameCanvas2.graphics, sharedImage,
                        effectX - Camera.camX, effectY - Camera.camY - 5,
                        rects[frame][0], rects[frame][1],
                        rects[frame][2], rects[frame][3],
                        3);
                ImageLoader.drawRegionTransformed(
                        GameCanvas2.graphics, sharedImage,
                        effectX - Camera.camX + frame * 20 + 20,
                        effectY - Camera.camY - 15, rects[frame][0],
                        rects[frame][1],
                        rects[frame][2],
                        rects[frame][3], 3);
            }
            frame++;
            // The end test uses frameRects.length (4), which matches the four entries in rects
            // here; a longer rects list would not be reached and a shorter one would be indexed
            // past its end.
            if (frame >= frameRects.length) {
                frame = 0;
                active = false;
                sharedImage = null;
            }

        } else if (effectType == 1) {
            int[][] rects = { { 0, 120, 35, 38 }, { 35, 120, 61, 59 },
                    { 96, 120, 61, 59 }, { 157, 120, 63, 59 } };
            // Type 1 draws from GameScreen.bossSheet only while it is non-null, but its steps
            // still advance when it is null.
            if (GameScreen.bossSheet != null) {
                ImageLoader.drawRegionTransformed(
                        GameCanvas2.graphics, GameScreen.bossSheet,
                        effectX - Camera.camX, effectY - Camera.camY, rects[frame][0],
                        rects[frame][1],
                        rects[frame][2],
                        rects[frame][3], 3);
            }
            // While GameScreen.bossFlag is set the effect holds its current step and stays active;
            // otherwise it ends after four steps, frame 0 to 3.
            if (!GameScreen.bossFlag) {
                frame++;
                if (frame > 3) {
                    frame = 0;
                    active = false;
                }
            }
        } else if (effectType == 3) {
            // GameScreen.prepare runs on every type 3 step, before any of its pieces are drawn.
            GameScreen.prepare();
            int[][] rects = { { 0, 63, 73, 65 }, { 73, 63, 74, 65 },
                    { 147, 65, 26, 74 },
                    { 173, 53, 12, 88 },
                    { 185, 53, 27, 78 },
                    { 212, 113, 26, 28 },
                    { 231, 149, 36, 38 },
                    { 212, 52, 56, 57 },
                    { 183, 141, 48, 52 },
                    { 252, 109, 40, 35 } };
            // frame runs 0 to 31 but only frame % 11 picks the pieces, so the pattern plays about
            // three times: frames 0, 11 and 22 give 0 and draw nothing, and the last pass stops at
            // 31 % 11 = 9, before case 10.
            switch ((frame) % 11) {
                case 1:
                    // Each piece is one rects entry cut from GameScreen.enemySheet and placed at a
                    // fixed offset from the effect position.
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY - Camera.camY, rects[5][0],
                            rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 18 - Camera.camX,
                            effectY + 15 - Camera.camY,
                            rects[0][0], rects[0][1],
                            rects[0][2],
                            rects[0][3], 36);
                    break;

                case 2:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY - Camera.camY, rects[6][0],
                            rects[6][1],
                            rects[6][2],
                            rects[6][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 18 - Camera.camX,
                            effectY + 15 - Camera.camY,
                            rects[1][0], rects[1][1],
                            rects[1][2],
                            rects[1][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 9 - Camera.camX,
                            effectY + 25 - Camera.camY,
                            rects[2][0], rects[2][1],
                            rects[2][2],
                            rects[2][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 26 - Camera.camX,
                            effectY - 11 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 28 - Camera.camX,
                            effectY - Camera.camY, rects[5][0],
                            rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    break;

                case 3:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 35 - Camera.camY,
                            rects[4][0], rects[4][1],
                            rects[4][2],
                            rects[4][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 12 - Camera.camX,
                            effectY + 39 - Camera.camY,
                            rects[3][0], rects[3][1],
                            rects[3][2],
                            rects[3][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 24 - Camera.camX,
                            effectY + 28 - Camera.camY,
                            rects[7][0], rects[7][1],
                            rects[7][2],
                            rects[7][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 34 - Camera.camX,
                            effectY + 7 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 38 - Camera.camX,
                            effectY - 4 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    break;

                case 4:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 35 - Camera.camY,
                            rects[4][0], rects[4][1],
                            rects[4][2],
                            rects[4][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 27 - Camera.camX,
                            effectY + 16 - Camera.camY,
                            rects[1][0], rects[1][1],
                            rects[1][2],
                            rects[1][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 6 - Camera.camX,
                            effectY + 38 - Camera.camY,
                            rects[3][0], rects[3][1],
                            rects[3][2],
                            rects[3][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 20 - Camera.camX,
                            effectY + 33 - Camera.camY,
                            rects[5][0], rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 15 - Camera.camX,
                            effectY + 14 - Camera.camY,
                            rects[7][0], rects[7][1],
                            rects[7][2],
                            rects[7][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 41 - Camera.camX,
                            effectY - Camera.camY, rects[8][0],
                            rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 50 - Camera.camX,
                            effectY - Camera.camY, rects[9][0],
                            rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    break;

                case 5:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 9 - Camera.camX,
                            effectY - 21 - Camera.camY,
                            rects[5][0], rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 39 - Camera.camX,
                            effectY + 24 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 24 - Camera.camX,
                            effectY + 36 - Camera.camY,
                            rects[6][0], rects[6][1],
                            rects[6][2],
                            rects[6][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 29 - Camera.camX,
                            effectY + 18 - Camera.camY,
                            rects[0][0], rects[0][1],
                            rects[0][2],
                            rects[0][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 9 - Camera.camX,
                            effectY + 10 - Camera.camY,
                            rects[3][0], rects[3][1],
                            rects[3][2],
                            rects[3][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 54 - Camera.camX,
                            effectY - Camera.camY, rects[8][0],
                            rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    break;

                case 6:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 37 - Camera.camY,
                            rects[4][0], rects[4][1],
                            rects[4][2],
                            rects[4][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 35 - Camera.camX,
                            effectY + 27 - Camera.camY,
                            rects[1][0], rects[1][1],
                            rects[1][2],
                            rects[1][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 37 - Camera.camX,
                            effectY + 48 - Camera.camY,
                            rects[7][0], rects[7][1],
                            rects[7][2],
                            rects[7][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 49 - Camera.camX,
                            effectY + 29 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY - 34 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 21 - Camera.camX,
                            effectY + 29 - Camera.camY,
                            rects[3][0], rects[3][1],
                            rects[3][2],
                            rects[3][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 54 - Camera.camX,
                            effectY - Camera.camY, rects[8][0],
                            rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    break;

                case 7:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 30 - Camera.camX,
                            effectY + 10 - Camera.camY,
                            rects[7][0], rects[7][1],
                            rects[7][2],
                            rects[7][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 17 - Camera.camX,
                            effectY - 32 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX + 10 - Camera.camX,
                            effectY + 33 - Camera.camY,
                            rects[5][0], rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 53 - Camera.camX,
                            effectY + 30 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 38 - Camera.camY,
                            rects[2][0], rects[2][1],
                            rects[2][2],
                            rects[2][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 19 - Camera.camX,
                            effectY + 26 - Camera.camY,
                            rects[0][0], rects[0][1],
                            rects[0][2],
                            rects[0][3], 36);
                    break;

                case 8:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 35 - Camera.camY,
                            rects[5][0], rects[5][1],
                            rects[5][2],
                            rects[5][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 22 - Camera.camX,
                            effectY + 23 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY + 37 - Camera.camY,
                            rects[6][0], rects[6][1],
                            rects[6][2],
                            rects[6][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - Camera.camX,
                            effectY - 30 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    break;

                case 9:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 13 - Camera.camX,
                            effectY + 47 - Camera.camY,
                            rects[7][0], rects[7][1],
                            rects[7][2],
                            rects[7][3], 36);
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 26 - Camera.camX,
                            effectY + 26 - Camera.camY,
                            rects[9][0], rects[9][1],
                            rects[9][2],
                            rects[9][3], 36);
                    break;

                case 10:
                    ImageLoader.drawRegionAlphaTransformed(
                            GameCanvas2.graphics, GameScreen.enemySheet,
                            effectX - 29 - Camera.camX,
                            effectY - 13 - Camera.camY,
                            rects[8][0], rects[8][1],
                            rects[8][2],
                            rects[8][3], 36);
                    break;
            }

            // After frame 31 the effect ends, so type 3 lasts 32 update calls.
            frame += 1;
            if (frame > 31) {
                frame = 0;
                active = false;
            }
        }
    }

    // 初始化，读取data
    public static void loadBytes(String path) {
        // Reads a big-endian short length, then that many bytes, into the static Actor.data. Any
        // exception ends the method quietly: if the bytes run out, Actor.data keeps its new array
        // with the unread tail left zero; a length above 32767 reads as negative, the allocation
        // fails, and Actor.data keeps its old value.
        short byteLength;
        // Read through this class, so the game's own resources are found; pass absolute paths.
        DataInputStream is = new DataInputStream(AnimatedSprite.class.getResourceAsStream(path));
        try {
            byteLength = is.readShort();
            Actor.data = new byte[byteLength];
            // A short counter is enough because byteLength is at most 32767.
            for (short i = 0; i < byteLength; i = (short) (i + 1)) {
                Actor.data[i] = is.readByte();
            }
        } catch (Exception e) {
            return;
        } finally {
            try {
                // The stream is closed on both the normal and the failing path, and a failure to
                // close is ignored.
                is.close();
            } catch (Exception e) {
            }
        }
    }
}
