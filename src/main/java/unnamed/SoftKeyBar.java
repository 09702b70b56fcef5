package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单面板的边框与屏幕底部两角的软键标签。
 */
public class SoftKeyBar {
    private static SoftKeyBar instance;

    /** 边框块：四角、上下边与左右边共用一块 4x4 的图 */
    private Image piece;

    public SoftKeyBar() {
        piece = GameUtil.createColorImage(4, 4, 0xa3e4d4);
    }

    public static SoftKeyBar getInstance() {
        if (instance == null) {
            instance = new SoftKeyBar();
        }
        return instance;
    }

    /** 画一个菜单面板：colour 填底，边框围在四周 */
    public void drawFrame(Graphics g, int x, int y, int colour, int width, int height, boolean buffered) {
        GameUtil.drawPanel(g, piece, piece, piece, piece, piece, piece, piece, x, y, width, height, 0, 0, -4, colour, 0,
                buffered);
    }

    /** 左右软键的文字，开启 ScreenConfig.swapSoftKeys 时左右互换 */
    public void drawSoftKeyLabels(Graphics g, String left, String right) {
        g.setFont(ScreenConfig.smallFont);
        if (ScreenConfig.swapSoftKeys) {
            String swap = left;
            left = right;
            right = swap;
        }
        if (left != null) {
            g.drawString(left, 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right != null) {
            g.drawString(right, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /** 左右软键的图标，开启 ScreenConfig.swapSoftKeys 时左右互换 */
    public void drawSoftKeyImages(Graphics g, Image left, Image right) {
        if (ScreenConfig.swapSoftKeys) {
            Image swap = left;
            left = right;
            right = swap;
        }
        GameUtil.drawImageSafe(g, left, 0, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        GameUtil.drawImageSafe(g, right, ScreenConfig.screenWidth, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public void release() {
        piece = null;
    }
}
