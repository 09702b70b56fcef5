package unnamed;

/**
 * 过关结算的计数：拾取的两种道具数与剩余生命数。
 */
public class BonusCounts {
    public int weaponItems;
    public int bombItems;
    public int lives;
}
