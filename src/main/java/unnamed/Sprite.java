package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 精灵：一张按格切分的图片加上动作表。
 * .sp 文件第一行为格子宽高 "W H"，其后每行一个动作，列出它依次播放的格子编号
 * （图片中的格子从左到右、从上到下编号）。
 */
public class Sprite {
    /** 中心坐标 */
    public int x, y;
    public boolean alive = true;

    private Image image;
    private int cellWidth, cellHeight;
    private int[][] actions;
    private int action;
    private int frame;

    public Sprite(String dataPath, String imagePath) {
        image = GameUtil.loadImage(imagePath);
        String[] lines = GameUtil.split(GameUtil.readTextFile(dataPath), "\n");
        int[] size = parseNumbers(lines[0]);
        cellWidth = size[0];
        cellHeight = size[1];
        actions = new int[lines.length - 1][];
        for (int i = 1; i < lines.length; i++) {
            actions[i - 1] = parseNumbers(lines[i]);
        }
    }

    /** 与模板共用图片和动作表，从动作 0 第 0 帧开始 */
    public Sprite(Sprite template) {
        image = template.image;
        cellWidth = template.cellWidth;
        cellHeight = template.cellHeight;
        actions = template.actions;
    }

    private static int[] parseNumbers(String line) {
        String[] words = GameUtil.split(line.trim(), " ");
        int[] numbers = new int[words.length];
        for (int i = 0; i < words.length; i++) {
            numbers[i] = Integer.parseInt(words[i].trim());
        }
        return numbers;
    }

    public int getAction() {
        return action;
    }

    /** 切换动作并从第一帧开始 */
    public void setAction(int action) {
        this.action = action;
        frame = 0;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrameCount() {
        return actions[action].length;
    }

    /** 播放下一帧，最后一帧之后回到第一帧 */
    public void nextFrame() {
        frame = (frame + 1) % getFrameCount();
    }

    public boolean isActionDone() {
        return frame == getFrameCount() - 1;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        draw(g, x, y);
    }

    /** 以 (x, y) 为中心画当前帧 */
    public void draw(Graphics g, int x, int y) {
        int cell = actions[action][frame];
        int columns = image.getWidth() / cellWidth;
        GameUtil.drawSprite(g, image, cell % columns * cellWidth, cell / columns * cellHeight, cellWidth, cellHeight,
                0, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }

    /** 两个精灵当前帧的矩形是否重叠 */
    public boolean collidesWith(Sprite other) {
        return GameUtil.rectOverlap(x - (cellWidth >> 1), y - (cellHeight >> 1), cellWidth, cellHeight,
                other.x - (other.cellWidth >> 1), other.y - (other.cellHeight >> 1), other.cellWidth, other.cellHeight);
    }
}
