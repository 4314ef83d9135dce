/**
 * 物品：装备、道具与任务共用的条目。
 */
public final class Item {
    public int id;
    public String label;
    /** Shown after the label. */
    public String subtitle;
    public String description;
    public int price;
    /** An equipment item's upgrade level, a stack's quantity. */
    public int count;
    /** A task's 1 = finished. */
    public int done;

    public Item(int id, String label, String subtitle, String description, int price, int count) {
        this.id = id;
        this.label = label;
        this.subtitle = subtitle;
        this.description = description;
        this.price = price;
        this.count = count;
    }
}
