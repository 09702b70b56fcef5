/*
 * Shows a loading screen with one randomly chosen gameplay tip, then hands control to the next
 * scene. load picks the tip set by whether the screen is touch-capable, wraps one random tip to
 * the screen width and marks the engine active. render paints the background, the tip lines and a
 * yellow loading label, and tick asks the scene manager to switch to nextScene, so that field must
 * be set before the first tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen implements Scene {

    private GameEngine engine = GameEngine.getInstance();
    String[] tips;
    Image background;
    /**
     * Scene id passed to switchTo on every tick; nothing in this class assigns it.
     */
    public byte nextScene;
    int textPadding = ScreenConfig.fontHeight + 10;

    public LoadingScreen() {
    }

    public void load() {
        if (ScreenConfig.touchScreen) {
            this.tips = new String[]{"确认键施放必杀",
                "如果画面不流畅，尝试关闭一些特效",
                "游戏中触摸屏幕左下角打开系统菜单",
                "合理分配必杀使用的时机", "越往后的关卡难度越高",
                "尽量在屏幕下方活动，以提升机动性"};
        } else {
            this.tips = new String[]{"中键或数字5键施放必杀",
                "如果画面不流畅，尝试关闭一些特效",
                "游戏中左软键打开系统菜单",
                "合理分配必杀使用的时机",
                "越往后的关卡难度越高",
                "尽量在屏幕下方活动，以提升机动性"};
        }
        // The tip array is replaced by the wrapped lines of one tip, with one sample-character
        // width kept free on each side.
        this.tips = GameUtil.splitAndWrap(tips[GameUtil.randomInt(0, tips.length - 1)], "\r\n", ScreenConfig.screenWidth - 2 * ScreenConfig.sampleCharWidth);
        GameEngine.getInstance().gameActive = true;
    }

    public void unload() {
    }

    public void tick() {
        engine.getSceneManager().switchTo(nextScene);
    }

    public void render(Graphics g) {
        if (background != null) {
            GameUtil.drawImageSafe(g, background, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0x000000);
            g.fillRect(0, 0, GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight());
        }
        if (tips != null) {
            g.setColor(0xFFFFFF);
            for (int i = 0; i < tips.length; i++) {
                // Lines sit in font-height rows, centred in the screen's row count minus one; e.g.
                // 320 px high, 16 px font, 2 lines gives (20 - 1 - 2) / 2 = 8, so the lines start
                // at y 128 and 144. Only a single line narrower than the screen is centred
                // horizontally.
                if (tips.length == 1 && ScreenConfig.smallFont.stringWidth(tips[0]) < ScreenConfig.screenWidth) {
                    g.drawString(tips[i], ScreenConfig.halfWidth,
                            ((ScreenConfig.screenHeight / ScreenConfig.fontHeight - 1 - tips.length) / 2 +
                            i) * ScreenConfig.fontHeight, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString(tips[i], ScreenConfig.sampleCharWidth,
                            ((ScreenConfig.screenHeight / ScreenConfig.fontHeight - 1 - tips.length) / 2 +
                            i) * ScreenConfig.fontHeight, Graphics.TOP | Graphics.LEFT);
                }

            }
        }
        g.setColor(0xFFEA04);
        g.drawString("载入中...", ScreenConfig.screenWidth - 10, ScreenConfig.screenHeight - 10 + ScreenConfig.textOffset, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public void handleInput() {
    }
}
