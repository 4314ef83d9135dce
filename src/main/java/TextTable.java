/**
 * 游戏文本表：称号、配方、任务、地区与帮助。
 */
public final class TextTable {
    /**
     * Four strings a title: name, two description parts, suffix.
     */
    public static String[] entries = {
            "初出茅庐", "刚刚踏上除魔之路的少年，", "一切才刚刚开始。", "（初）",
            "神兵在手", "任意装备升到5级获得，", "攻击时气势如虹。", "（兵）",
            "百炼成钢", "任意装备升到9级获得，", "千锤百炼，刀枪不入。", "（钢）",
            "绝世高手", "任意装备升到15级获得，", "天下已无敌手。", "（绝）",
            "屠魔英雄", "击退魔族大军，", "万民传颂。", "（魔）"
    };

    /** Set by the upgrade screen when an item reaches level 5, 9 or 15; each adds a title. */
    public static int rewardA;
    public static int rewardB;
    public static int rewardC;

    public static String[] zoneNames = {"不周山", "涿鹿原", "雪域冰原", "熔岩地窟", "东海之滨", "枫林", "雷泽", "昆仑墟", "魔宫", "九黎"};

    public static String helpText = "方向键移动，5键攻击。\n左软键打开菜单，在菜单中左右键切换页面，上下键选择，5键确定，右软键返回。\f"
            + "道具商店出售药品与奖券，装备可在商店中升级。\n合成需要材料与20000金币。\f"
            + "装备升到5级、9级、15级时可获得新的称号。";

    public static String pageHelp = "方向键移动，5键攻击，*键施放法术。\n左软键打开菜单，右软键退出。\f"
            + "1键查看地图，#键打开商店。\n升级装备与合成道具可以让苍羽更加强大。";

    /** Recipe ids by kind (0-3 equipment kinds, 4 goods). */
    private static final int[][] RECIPES = {{0, 1}, {2}, {3}, {4, 5}, {6, 7}};
    /** Per recipe: locked (0 = known), material id, material count, result id. */
    private static final int[][] RECIPE_DATA = {
            {0, 10, 2, 3}, {1, 11, 3, 4}, {0, 10, 3, 3}, {0, 11, 2, 3}, {0, 12, 2, 3}, {1, 12, 5, 4}, {0, 10, 1, 2}, {0, 11, 2, 3}};
    private static final String[] RECIPE_TITLES = {"玄铁剑", "轩辕剑", "紫金冠", "天蚕衣", "女娲石", "昆仑镜", "大还丹", "九转金丹"};
    private static final String[] RECIPE_INFO = {
            "用玄铁打造的宝剑。", "上古神剑。", "镶嵌紫金的头冠。", "天蚕丝织成的宝衣。",
            "女娲补天遗落的神石。", "可照见万物本相的宝镜。", "恢复大量生命。", "恢复全部生命与法力。"};

    private static final String[] TASKS = {"除去山中妖兽", "寻找走失的女娃", "收集三块玄铁", "前往涿鹿原"};

    /** The number of titles the player holds. */
    public static int categoryCount() {
        return idsOf(entries.length / 4).length;
    }

    /** The ids of the titles the player holds, at most count of them. */
    public static int[] idsOf(int count) {
        int[] held = {0, rewardA == 5 ? 1 : -1, rewardB == 9 ? 2 : -1, rewardC == 15 ? 3 : -1};
        int n = 0;
        int[] ids = new int[held.length];
        for (int i = 0; i < held.length && n < count; i++) {
            if (held[i] >= 0) {
                ids[n++] = held[i];
            }
        }
        int[] result = new int[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    public static int countOf(int kind) {
        return RECIPES[kind].length;
    }

    public static int[] recipeIdsOf(int kind, int count) {
        int[] ids = new int[count];
        System.arraycopy(RECIPES[kind], 0, ids, 0, count);
        return ids;
    }

    public static int lockedOf(int id) {
        return RECIPE_DATA[id][0];
    }

    public static String titleOf(int id) {
        return RECIPE_TITLES[id];
    }

    public static String infoOf(int id) {
        return RECIPE_INFO[id];
    }

    public static String itemDescription(int id) {
        return new StringBuffer().append(RECIPE_INFO[id]).append("需要材料：")
                .append(TextureState.goodsName(RECIPE_DATA[id][1])).append(" x").append(RECIPE_DATA[id][2]).toString();
    }

    /** The recipe's material id, material count and result id. */
    static int[] recipeOf(int id) {
        return RECIPE_DATA[id];
    }

    /** A task's title. */
    public static String taskTitle(int id) {
        return TASKS[id];
    }
}
