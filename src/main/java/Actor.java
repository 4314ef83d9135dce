import java.io.ByteArrayInputStream;

/**
 * 角色：位置以 1/256 像素计，由 AnimatedSprite 绘制。
 */
public final class Actor {
    /** Filled by AnimatedSprite.loadBytes. */
    public static byte[] data;

    public int fixedX;
    public int fixedY;
    public int state;
    public int actorKind;
    public int typeId;
    /** flags[0] facing left, flags[2] and flags[3] the scene marks. */
    public boolean[] flags = new boolean[4];
    /** Walking speed in 1/256 px a tick. */
    public int speedX;
    public int speedY;

    private final AnimatedSprite sprite = new AnimatedSprite();
    private int animation;
    private int cell;

    /** Loads the sprite definition at path (a length-prefixed file read by AnimatedSprite.loadBytes). */
    public Actor(String path, int actorKind, int x, int y) {
        AnimatedSprite.loadBytes(path);
        try {
            sprite.load(new ByteArrayInputStream(data));
        } catch (Exception e) {
            System.out.println("角色数据读取失败 = " + e);
        }
        this.actorKind = actorKind;
        this.fixedX = x << 8;
        this.fixedY = y << 8;
    }

    /** The state, and with restart its animation from the first cell. */
    public void setState(int state, int restart) {
        this.state = state;
        if (restart != 0) {
            setAnimation(0, state);
        }
    }

    public void setFacing(boolean left) {
        flags[0] = left;
    }

    /** Animation animation from its cell start. */
    public void setAnimation(int start, int animation) {
        this.animation = animation % sprite.counts.length;
        this.cell = start;
    }

    /** Moves unless play is paused, then draws the current cell's sequence at the foot point, mirrored when facing left. */
    public void update() {
        if (!GameCanvas2.paused) {
            fixedX += speedX;
            fixedY += speedY;
        }
        sprite.selectImage();
        int sequence = sprite.getX(animation, cell);
        if (sequence >= 0 && sprite.image != null) {
            sprite.drawFrame((fixedX >> 8) - Camera.camX, (fixedY >> 8) - Camera.camY, flags[0], false, sequence);
        }
        GameCanvas2.graphics.setClip(0, 0, 240, 320);
        cell = cell + 1 < sprite.counts[animation] ? cell + 1 : 0;
    }

    /** True when the world point lies in the hero's box: 24 px wide, 48 px tall above the feet. */
    public static boolean hitTest(int x, int y) {
        Actor hero = Camera.actors[GameCanvas2.heroIndex];
        int hx = hero.fixedX >> 8;
        int hy = hero.fixedY >> 8;
        return x >= hx - 12 && x < hx + 12 && y >= hy - 48 && y <= hy;
    }

    /** Stops every actor. */
    public static void stopAll() {
        for (int i = 0; i < Camera.actorCount; i++) {
            if (Camera.actors[i] != null) {
                Camera.actors[i].speedX = 0;
                Camera.actors[i].speedY = 0;
            }
        }
    }
}
