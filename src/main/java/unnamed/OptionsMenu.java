/*
 * Shows a music on/off screen opened from PauseMenu, with a hint line across the top that scrolls
 * when it is wider than the screen. update either toggles music through the engine and the shared
 * GameConfig flags, or returns control by clearing owner.inSubMenu and releasing itself. paint
 * draws from the same flags. When music is not supported, paint shows a notice instead and the
 * toggle does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionsMenu {

    private PauseMenu owner;
    private int lastIndex;
    private GameEngine engine;
    private GameConfig config;
    /**
     * Hint texts, one per option; paint shows optionNames[optionIndex], and optionIndex is only
     * ever set to 0 in this class, so the first text is the one shown.
     */
    private String[] optionNames;
    private SoftKeyBar panel;
    private Image optionsImage;
    private int menuWidth;
    private int menuHeight;
    private int menuX;
    private int menuY;
    private boolean ready;
    private int optionIndex;
    /**
     * Drawing offset for the scrolling hint: the text's left edge is at screenWidth -
     * scrollOffset, and starting at halfWidth puts the first frame half way across.
     */
    private int scrollOffset;
    int imageWidth;
    int rowHeight;

    public OptionsMenu(PauseMenu pauseMenu) {
        this.engine = GameEngine.getInstance();
        this.config = GameConfig.getInstance();
        this.optionNames = new String[] {
	        "关闭音乐可以略微提高画面流畅度",
	        "关闭此效果可以极大地提高画面流畅度",
	        "关闭此效果可以略微提高画面流畅度",
	        "打开/关闭手机震动",
        };
        this.optionIndex = 0;
        this.owner = pauseMenu;
        this.init();
    }

    public void init() {
        this.panel = new SoftKeyBar();
        this.scrollOffset = ScreenConfig.halfWidth;
        this.menuWidth = 120;
        this.menuHeight = 120;
        this.menuX = ScreenConfig.screenWidth - this.menuWidth >> 1;
        this.menuY = ScreenConfig.screenHeight - this.menuHeight >> 1;
        this.optionsImage = GameUtil.loadImage("/images/opmenu.png");
        this.imageWidth = this.optionsImage.getWidth();
        // opmenu.png is split into five rows; row 0 is drawn as the title, and the on/off icons
        // are 16-pixel-wide cells taken from y 75.
        this.rowHeight = this.optionsImage.getHeight() / 5;
    }

    public void release() {
        this.panel.release();
        this.panel = null;
        this.owner = null;
        this.optionsImage = null;
    }

    /**
     * Key 262144 hands control back to the owner and releases resources. The OK-type keys flip
     * musicOn, either stopping playback or restarting GameConfig.musicPath with loop count -1.
     * Input is cleared afterwards.
     */
    public void update() {
        if (!this.ready) {
            if (this.engine.isKeyDown(262144)) {
                // Clearing inSubMenu returns control to the PauseMenu; it has to happen before
                // release() nulls the owner reference.
                this.owner.inSubMenu = false;
                this.optionIndex = 0;
                this.release();
            } else if (this.engine.isKeyDown(65536) || this.engine.isKeyDown(32)
                    || this.engine.isKeyDown(131072)) {
                if (this.config.musicSupported) {
                    if (GameConfig.getInstance().musicOn) {
                        GameConfig.getInstance().musicOn = false;
                        this.engine.stopSound();
                    } else {
                        GameConfig.getInstance().musicOn = true;
                        // Resuming plays whatever track was last stored in GameConfig.musicPath,
                        // such as the one set by GameMenu or by a level start.
                        GameConfig.getInstance().musicLoops = -1;
                        this.engine.playSound(GameConfig.getInstance().musicPath,
                                GameConfig.getInstance().musicLoops);
                    }
                }
            }
            lastIndex = optionIndex;
            engine.clearInput();
        }
    }

    public void handleChoice() {
        switch (lastIndex) {
        case 0:
            break;
        default:
            break;
        }

    }

    public void paint(Graphics g) {
        if (!ready) {
            // Without music support the screen is cleared and two centred notice lines are drawn,
            // and the return skips the frame, icon and hint.
            if (!this.config.musicSupported) {
                this.engine.fillScreen(g, 0);
                g.setColor(255, 255, 255);
                g.drawString("本版本不支持", ScreenConfig.halfWidth, ScreenConfig.halfHeight,
                        Graphics.HCENTER | Graphics.BASELINE);
                g.drawString("音乐播放请返回", ScreenConfig.halfWidth,
                        ScreenConfig.halfHeight + ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.BASELINE);
                return;
            }
            this.panel.drawFrame(g, this.menuX, this.menuY, 0, this.menuWidth, this.menuHeight, false);
            GameUtil.drawSprite(g, this.optionsImage, 0, 0, this.imageWidth, this.rowHeight, 0,
                    ScreenConfig.halfWidth, (ScreenConfig.halfHeight - (this.rowHeight << 1)) + 10, Graphics.HCENTER | Graphics.TOP);
            // on/off switch icon
            if (this.config.musicOn) {
                GameUtil.drawSprite(g, this.optionsImage, 0, 75, 16, this.rowHeight - 1, 0, ScreenConfig.halfWidth,
                    ScreenConfig.halfHeight + 10, Graphics.HCENTER | Graphics.TOP);
            } else {
                GameUtil.drawSprite(g, this.optionsImage, 16, 75, 16, this.rowHeight - 1, 0, ScreenConfig.halfWidth,
                        ScreenConfig.halfHeight + 10, Graphics.HCENTER | Graphics.TOP);
            }
            // owner.overlay is drawn from the top-left corner before the hint text, so the hint
            // stays on top of it.
            g.drawImage(this.owner.overlay, 0, 0,
                    0);
            int w = ScreenConfig.smallFont.stringWidth(this.optionNames[this.optionIndex]);
            // scroll the hint text when it is wider than the screen
            if (w > ScreenConfig.screenWidth) {
                // Marquee: scrollOffset grows 2 per paint until it reaches w + screenWidth, then
                // resets to 0. Example with screenWidth 176 and w 300: the offset runs 88, 90, ...
                // 476, moving the left edge from x 88 to -300, where the text has fully left; 0
                // then restarts it at the right edge.
                g.setColor(12840675);
                g.drawString(this.optionNames[this.optionIndex], ScreenConfig.screenWidth - this.scrollOffset, 0,
                        Graphics.LEFT | Graphics.TOP);
                if (this.scrollOffset < w + ScreenConfig.screenWidth) {
                    this.scrollOffset += 2;
                } else {
                    this.scrollOffset = 0;
                }
            } else {
                g.setColor(12840675);
                g.drawString(this.optionNames[this.optionIndex], ScreenConfig.halfWidth, 0,
                        Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            switch (lastIndex) {
            default:
                break;
            }
        }
    }
}
