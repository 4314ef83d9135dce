/*
 * Keeps the menu's cursor state and the player's data in static fields shared by the menu screens
 * and the tests. The static initializer seeds the equipment lists, the shop's goods, the starting
 * stacks and the tasks. Stats are recomputed on each call from the equipped item's price and
 * level, so an upgrade changes them at once. purchase, useGoods and describeItem change items in
 * place, while listLines, taskText and describeItem build the text the menu draws.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 菜单状态与玩家数据：菜单光标、金钱、属性、装备、道具、技能与任务。
 */
public final class TextureState {
    // ---- 菜单光标 ----
    public static int cursorIndex = 1;
    public static int menuIndex;
    public static int category;
    public static int subMode;
    public static int actionState;
    public static boolean actionOk;
    public static boolean menuOpen;
    public static int screenId;
    public static int amount;
    public static int transitionState;
    public static int transitionOffset;
    public static int scrollDirection;
    public static boolean lotteryActive;

    // ---- 玩家 ----
    public static int gold = 30000;
    /**
     * Private and read through getCurHp; in this class only useGoods writes it.
     */
    private static int curHp = 120;
    public static int curMp = 60;
    public static int curSp;
    public static int maxSp = 100;
    public static int curXp = 35;
    public static boolean hasSpecial;
    public static int titleIndex;

    /** Equipment in the upgrade screen's order: weapons, hats, clothes, treasures. */
    public static Vector weapons = new Vector();
    public static Vector hats = new Vector();
    public static Vector clothes = new Vector();
    public static Vector treasures = new Vector();
    /** -1 = nothing equipped. */
    public static int weaponEquipped = 0;
    public static int hatEquipped = 0;
    public static int clothesEquipped = 0;
    public static int treasureEquipped = -1;

    /** Goods of kind 4, one stack an id. */
    public static Vector goods = new Vector();
    /** The list the open inventory screen shows. */
    public static Vector inventory = new Vector();
    public static Vector shopItems = new Vector();
    public static Vector taskItems = new Vector();

    public static String[] skillNames = {"破军斩", "风雷诀", "烈焰符", "冰封咒", "回春术"};
    public static String[] skillDescs = {
            "向前方挥出一道剑气，对敌人造成大量伤害。", "召唤风雷之力，攻击周围所有敌人。",
            "掷出燃烧的符咒，使敌人持续受到伤害。", "以寒气冻结前方敌人。", "消耗法力恢复生命。"};
    public static int skillCount = 5;
    /**
     * Loaded when the class initializes, so a missing file leaves the field null instead of
     * failing.
     */
    public static Image skillIcon = ImageLoader.loadImage("/menu/skill.png");
    public static Image barIcon = ImageLoader.loadImage("/menu/num.png");
    public static Image[] portraits;

    /** unlockFlags[stage][room], -1 = locked. */
    public static int[][] unlockFlags = new int[11][8];

    /** Goods by id: label, description, price, HP and MP restored (-1 = all). */
    private static final String[][] GOODS = {
            {"金创药", "恢复100点生命。", "150", "100", "0"}, {"回气丹", "恢复50点法力。", "200", "0", "50"},
            {"大还丹", "恢复500点生命。", "800", "500", "0"}, {"九转金丹", "恢复全部生命与法力。", "2000", "-1", "-1"}};
    private static final String[][] MATERIALS = {
            {"玄铁", "打造兵器的材料。", "0"}, {"天蚕丝", "织造宝衣的材料。", "0"}, {"女娲石碎片", "炼制法宝的材料。", "0"}};
    private static final String[] STAT_NAMES = {"攻击", "闪避", "防御", "暴击"};

    static {
        weapons.addElement(new Item(0, "青铜剑", " Lv0", "铜铸的长剑，锋利耐用。", 500, 0));
        weapons.addElement(new Item(1, "精钢剑", " Lv0", "精钢打造，削铁如泥。", 1200, 0));
        hats.addElement(new Item(0, "布头巾", " Lv0", "普通的布头巾。", 300, 0));
        clothes.addElement(new Item(0, "布衣", " Lv0", "普通的布衣。", 400, 0));
        clothes.addElement(new Item(1, "皮甲", " Lv0", "兽皮制成的护甲。", 900, 0));
        treasures.addElement(new Item(0, "护身符", " Lv0", "可保平安的护身符。", 800, 0));
        for (int i = 0; i < GOODS.length; i++) {
            // Each goods row becomes a shop entry with its price as text in the subtitle, e.g. row
            // 0 gets the subtitle "  150金" and the price 150.
            shopItems.addElement(new Item(i, GOODS[i][0], "  " + GOODS[i][2] + "金", GOODS[i][1], Integer.parseInt(GOODS[i][2]), 1));
        }
        // Starting stacks go through purchase so they merge by id; goods id 0 is added first,
        // which puts its stack at index 0 of goods, where the shop test looks for it.
        purchase(4, 0, "", 3);
        purchase(4, 10, "", 2);
        purchase(4, 11, "", 1);
        // Only the first three task titles are used, and task 0 starts finished.
        for (int i = 0; i < 3; i++) {
            Item task = new Item(i, TextTable.taskTitle(i), "", "", 0, 1);
            task.done = i == 0 ? 1 : 0;
            taskItems.addElement(task);
        }
        unlockFlags[1][3] = -1;
        unlockFlags[3][6] = -1;
    }

    public static int getCurHp() {
        return curHp;
    }

    public static int getMaxHp() {
        // Worked example: with clothes 0 equipped (price 400, level 0), defense is 10 + 4 = 14, so
        // the maximum is 128.
        return 100 + getDefense() * 2;
    }

    public static int getMaxMp() {
        return 60;
    }

    public static int getMaxXp() {
        return 100;
    }

    public static int getAttack() {
        return 20 + bonus(weapons, weaponEquipped);
    }

    public static int getDefense() {
        return 10 + bonus(clothes, clothesEquipped);
    }

    public static int getCrit() {
        return 5 + bonus(treasures, treasureEquipped);
    }

    public static int getDodge() {
        return 5 + bonus(hats, hatEquipped);
    }

    private static int bonus(Vector list, int equipped) {
        // An equipped index outside the list, such as the treasure's -1, adds 0, which leaves base
        // crit at 5.
        return equipped >= 0 && equipped < list.size() ? bonusOf((Item) list.elementAt(equipped), 0) : 0;
    }

    /** The stat an equipment item gives, levels above its own. */
    private static int bonusOf(Item item, int levels) {
        // The price per hundred plus two per level: the bronze sword (500, level 0) gives 5, and 7
        // in the preview one level up.
        return item.price / 100 + (item.count + levels) * 2;
    }

    /** The equipment lists by kind: weapons, hats, clothes, treasures. */
    private static Vector[] equipmentLists() {
        return new Vector[]{weapons, hats, clothes, treasures};
    }

    /** 0-3 for the equipment lists, 4 for anything else. */
    private static int kindOf(Item item) {
        // Vector.contains relies on equals, which Item does not override, so only the very
        // instance stored in a list matches; goods and shop entries fall through to 4.
        Vector[] lists = equipmentLists();
        for (int i = 0; i < lists.length; i++) {
            if (lists[i].contains(item)) {
                return i;
            }
        }
        return 4;
    }

    /**
     * The text shown for an item. (1, 0, 0) previews the upgrade, (1, 1, 0) applies it, (0, 0, 1)
     * is the inventory's form, (0, 0, 0) the equipment detail.
     */
    public static String describeItem(Item item, int upgrade, int apply, int inventoryForm) {
        int kind = kindOf(item);
        StringBuffer text = new StringBuffer(item.description);
        if (kind == 4) {
            return text.append(inventoryForm == 1 ? "数量：" + item.count : "").toString();
        }
        // Preview for the level 0 sword: level 0 to 1 and attack +5 to +7. apply counts only when
        // upgrade is 1, and it raises the level here without checking gold.
        if (upgrade == 1) {
            text.append("等级：").append(item.count).append(" -> ").append(item.count + 1).append("，")
                    .append(STAT_NAMES[kind]).append("：+").append(bonusOf(item, 0)).append(" -> +").append(bonusOf(item, 1));
            if (apply == 1) {
                item.count++;
                item.subtitle = " Lv" + item.count;
            }
            return text.toString();
        }
        return text.append(STAT_NAMES[kind]).append("+").append(bonusOf(item, 0)).append("，等级").append(item.count).toString();
    }

    /** The upgrade's price, growing with the level. */
    public static int priceOf(Item item) {
        // Level 0 costs the base price and each level adds it again: 500, then 1000 for the sword.
        return item.price * (item.count + 1);
    }

    /** Adds the goods: a kind-4 stack by id, or a new item to the equipment list of kind 0-3. */
    public static void purchase(int kind, int id, String name, int count) {
        // For equipment, count is ignored: the new item gets the list's size as its id, price
        // 1000, level 0, the given name and the recipe text for id.
        if (kind < 4) {
            Vector[] lists = equipmentLists();
            lists[kind].addElement(new Item(lists[kind].size(), name, " Lv0", TextTable.infoOf(id), 1000, 0));
            return;
        }
        for (int i = 0; i < goods.size(); i++) {
            Item stack = (Item) goods.elementAt(i);
            if (stack.id == id) {
                stack.count += count;
                return;
            }
        }
        // Ids 10 and up index MATERIALS from 0 and the rest index GOODS, so only ids 0-3 and 10-12
        // are in range.
        String[] data = id >= 10 ? MATERIALS[id - 10] : GOODS[id];
        goods.addElement(new Item(id, data[0], "", data[1], Integer.parseInt(data[2]), count));
    }

    /** Restores HP and MP by the goods' data, each up to its maximum. */
    public static void useGoods(Item item) {
        // item.id indexes GOODS, so only goods ids 0-3 may be passed; the HP cap comes from the
        // current defense.
        curHp = restored(curHp, getMaxHp(), Integer.parseInt(GOODS[item.id][3]));
        curMp = restored(curMp, getMaxMp(), Integer.parseInt(GOODS[item.id][4]));
    }

    private static int restored(int current, int max, int amount) {
        // A negative amount restores fully. Otherwise the sum is capped at max but never lowers a
        // value already above it: 120 of 128 plus 100 gives 128, while 130 stays 130.
        return amount < 0 ? max : Math.max(current, Math.min(max, current + amount));
    }

    static String goodsName(int id) {
        return id >= 10 ? MATERIALS[id - 10][0] : GOODS[id][0];
    }

    /** The popup lines for an entry, its name first. */
    public static String[] listLines(Vector list, int index) {
        Item item = (Item) list.elementAt(index);
        int kind = kindOf(item);
        // Goods get three lines ending in the quantity; equipment gets four, adding the stat bonus
        // and the level.
        if (kind == 4) {
            return new String[]{item.label, item.description, "数量：" + item.count};
        }
        return new String[]{item.label, item.description, STAT_NAMES[kind] + "：+" + bonusOf(item, 0), "等级：" + item.count};
    }

    /** The selected task's text. */
    public static String taskText(int index) {
        Item task = (Item) taskItems.elementAt(index);
        // The title is looked up by the task's id, not its position, and done 1 picks the finished
        // wording.
        return new StringBuffer().append(TextTable.taskTitle(task.id)).append(task.done == 1 ? "：已完成。" : "：尚未完成，继续努力吧。").toString();
    }

    /** The description box under a list. */
    public static void drawItemDetail(String text, int width, int height, int y) {
        // Drawn into the canvas's current graphics at x 30, five pixels below y.
        TextRenderer.drawTextBox(GameCanvas2.graphics, text, 30, y + 5, width, height, false, 2829099);
    }
}
