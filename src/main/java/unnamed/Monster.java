/*
 * Moves a wandering enemy in one of eight directions each update and clears alive after 251
 * updates. Each update advances the animation, then sets the direction in a fixed order, each rule
 * overriding the earlier ones: away from a reached edge, a random pick every 50 ticks, then a
 * forced downward move while in the upper half; only then is the step applied.
 */
package unnamed;

public class Monster extends Sprite {
    public byte kind;

    private int direction;
    private int tick;
    /**
     * Counts forced downward steps; starting at 1 with a limit of 50 allows at most 49.
     */
    private byte turnTimer = 1;

    /**
     * 从资源名构造：加载 /data/{name}.sp + /images/{name}.png
     * 用于新建怪物
     */
    public Monster(String name) {
        super("/data/" + name + ".sp", "/images/" + name + ".png");
    }

    /**
     * 从已加载的模板怪物克隆，复制种类并随机选择方向
     */
    public Monster(Monster template) {
        super(template);
        this.kind = template.kind;
        // The name-based constructor leaves direction at 0; clones draw their own with
        // randomInt(0, 7).
        direction = GameUtil.randomInt(0, 7);
    }

    public void update() {
        nextFrame();
        //<editor-fold defaultstate="collapsed" desc="转向">
        if (x <= 10) {
            direction = GameUtil.randomElement(new int[]{3, 6, 7});
        } else if (x >= ScreenConfig.screenWidth - 10) {
            direction = GameUtil.randomElement(new int[]{2, 4, 5});
        } else if (y <= 20) {
            direction = GameUtil.randomElement(new int[]{1, 5, 7});
        } else if (y >= ScreenConfig.screenHeight - 10) {
            direction = GameUtil.randomElement(new int[]{0, 4, 6});
        }
        //随机变更方向
        if (tick % 50 == 0) {
            direction = GameUtil.randomInt(0, 7);
        }
        //位于上半屏时先向下运动，最多 50 次
        if (turnTimer < 50 && y < ScreenConfig.halfHeight) {
            direction = 1;
            turnTimer++;
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="移动">
        switch (direction) {
            case 0:
                y -= 1;
                break;
            case 1:
                y += 2;
                break;
            case 2:
                x -= 1;
                break;
            case 3:
                x += 1;
                break;
            case 4:
                x -= 1;
                y -= 1;
                break;
            case 5:
                x -= 1;
                y += 1;
                break;
            case 6:
                x += 1;
                y -= 1;
                break;
            case 7:
                x += 1;
                y += 1;
                break;
        }
        //</editor-fold>
        if (++tick > 250) {
            alive = false;
        }
    }

}
