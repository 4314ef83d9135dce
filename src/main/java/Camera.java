/**
 * 摄像机：角色表与视口偏移。
 */
public final class Camera {
    public static Actor[] actors = new Actor[16];
    public static int actorCount;
    /** The offset every world draw subtracts. */
    public static int camX;
    public static int camY;

    private static boolean follow;
    private static Actor target;
    private static int minX = 0;
    private static int maxX = 480;
    private static int stepX = 1;
    private static int stepY = 1;

    public static void setFollow(boolean on, Actor actor) {
        follow = on;
        target = actor;
    }

    /** The range of world x the screen may show. */
    public static void setLimits(int left, int right) {
        minX = left;
        maxX = right;
    }

    /** The camera closes 1/w of the distance to its target a tick across, 1/h down. */
    public static void setWindow(int w, int h) {
        stepX = w;
        stepY = h;
    }

    /** Moves toward the target while following. */
    public static void update() {
        if (follow && target != null) {
            camX += (wantedX() - camX) / stepX;
            camY += (wantedY() - camY) / stepY;
        }
    }

    /** Puts the target in the middle of the screen at once. */
    public static void refresh() {
        if (target != null) {
            camX = wantedX();
            camY = wantedY();
        }
    }

    private static int wantedX() {
        int x = (target.fixedX >> 8) - 120;
        return Math.max(minX, Math.min(x, maxX - 240));
    }

    private static int wantedY() {
        return Math.max(0, (target.fixedY >> 8) - 200);
    }
}
