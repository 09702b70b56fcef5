/*
 * Runs the in-game pause menu: a four-row list drawn in a panel that grows open, plus an options
 * screen, a help screen and a return-home prompt. state and inSubMenu together decide what update,
 * animateOpen and paint do. While inSubMenu is false, update moves cursor and copies it into
 * state. Choosing a row either resumes the level or sets inSubMenu and hands input and painting to
 * the chosen screen. Resuming clears GameConfig.pauseMenuOpen, puts the level back into its
 * running state and releases the images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenu {
    /**
     * In the main list this mirrors cursor (0 to 3) and sets which row is highlighted. Once
     * inSubMenu is set, the values 1, 2 and 3 select the options, help or confirm screen.
     */
    private int state;
    private final int stateClosed = 0;
    private final int stateOptions = 1;
    private final int stateHelp = 2;
    private final int stateConfirm = 3;
    private GameEngine engine;
    private GameConfig config;
    private SoftKeyBar panel;
    private OptionsMenu optionsPanel;
    private HelpScreen helpPanel;
    /**
     * Set at the end of the constructor. update, animateOpen and paint do nothing while it is
     * false.
     */
    boolean ready;
    /**
     * True while the options, help or confirm screen takes all input and painting.
     */
    boolean inSubMenu;
    private int cursor;
    Image okIcon;
    Image cancelIcon;
    Image highlight;
    Image overlay;
    Image submenuIcon;
    /**
     * Starts at 0 and grows by 30 on each animateOpen call. It reaches panelWidth of 120 after
     * four calls.
     */
    private int animWidth;
    private int animHeight;
    public int panelWidth;
    public int panelHeight;
    public int panelX;
    public int panelY;
    private int iconWidth;
    /**
     * One quarter of the submenu image's height, because that image stacks the four row labels
     * vertically.
     */
    private int rowHeight;

    public PauseMenu() {
        this.engine = GameEngine.getInstance();
        this.config = GameConfig.getInstance();
        this.loadAssets();
        this.state = this.stateClosed;
        this.ready = true;
    }

    public void loadAssets() {
        this.panelWidth = 120;
        this.panelHeight = 120;
        // Centers the panel. The shift applies after the subtraction, so on a 240-pixel screen
        // this is (240 - 120) / 2 = 60.
        this.panelX = ScreenConfig.screenWidth - this.panelWidth >> 1;
        this.panelY = ScreenConfig.screenHeight - this.panelHeight >> 1;
        this.panel = new SoftKeyBar();
        this.okIcon = GameUtil.loadImage("/images/ok.png");
        this.cancelIcon = GameUtil.loadImage("/images/cancel.png");
        this.submenuIcon = GameUtil.loadImage("/images/submenu.png");
        this.iconWidth = this.submenuIcon.getWidth();
        this.rowHeight = this.submenuIcon.getHeight() / 4;
        // When translucency is on, both images come from createFilledImage with an extra value.
        // Otherwise createColorImage builds solid images of the same sizes.
        if (this.config.translucentEffects) {
            this.highlight = GameUtil.createFilledImage(this.panelWidth - 9, this.rowHeight, 14815456, 2130706432);
            this.overlay = GameUtil.createFilledImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 2376783, 1593835520);
        } else {
            this.highlight = GameUtil.createColorImage(this.panelWidth - 9, this.rowHeight, 14815456);
            this.overlay = GameUtil.createColorImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 2376783);
        }
    }

    /**
     * Releases the frame before dropping it, then drops every image and sub-screen reference.
     */
    public void unload() {
        this.panel.release();
        this.optionsPanel = null;
        this.helpPanel = null;
        this.panel = null;
        this.okIcon = null;
        this.cancelIcon = null;
        this.highlight = null;
        this.overlay = null;
        this.submenuIcon = null;
    }

    public void update() {
        if (!this.ready) {
            return;
        }
        // While a sub-screen is open, input goes only to that screen and the main list ignores
        // keys.
        if (this.inSubMenu) {
            switch (this.state) {
                case stateOptions:
                    this.optionsPanel.update();
                    return;
                case stateHelp:
                    this.helpPanel.handleInput();
                    return;
                case stateConfirm:
                    // On the prompt, one key returns to the home scene and another only closes the
                    // prompt. state stays 3, so the highlight comes back on the last row.
                    if (this.engine.isKeyDown(131072)) {
                        returnToHome();
                    }
                    if (this.engine.isKeyDown(262144)) {
                        this.inSubMenu = false;
                    }
                    this.engine.clearInput();
                    return;
                default:
                    return;
            }
        } else {
            if (this.engine.isKeyDown(262144)) {
                this.config.pauseMenuOpen = false;
                this.config.level.state = this.config.level.stateRunning;
                unload();
            }
            if (this.engine.isKeyDown(4096) || this.engine.isKeyDown(4)) {
                // Wraps around: up from row 0 goes to row 3, and down from row 3 goes back to 0.
                this.cursor = this.cursor - 1 < 0 ? 3 : this.cursor - 1;
            } else if (this.engine.isKeyDown(8192) || this.engine.isKeyDown(256)) {
                this.cursor = this.cursor + 1 > 3 ? 0 : this.cursor + 1;
            } else if (this.engine.isKeyDown(65536) || this.engine.isKeyDown(32) || this.engine.isKeyDown(131072)) {
                switch (this.cursor) {
                    case 0:
                        this.config.pauseMenuOpen = false;
                        this.config.level.state = this.config.level.stateRunning;
                        unload();
                        break;
                    case 1:
                        this.inSubMenu = true;
                        this.optionsPanel = new OptionsMenu(this);
                        break;
                    case 2:
                        this.inSubMenu = true;
                        this.helpPanel = new HelpScreen(this);
                        break;
                    case 3:
                        this.inSubMenu = true;
                        this.state = this.stateConfirm;
                        break;
                }
            }
            // Runs on every main-list update. For rows 1 to 3 this assignment is what selects the
            // sub-screen once inSubMenu is set.
            this.state = this.cursor;
            this.engine.clearInput();
        }
    }

    /**
     * Each call grows the panel toward full size, and while the options screen is open it forwards
     * to handleChoice.
     */
    public void animateOpen() {
        if (!this.ready) {
            return;
        }
        // 120 is a multiple of 30, so the size lands exactly on panelWidth and the position ends
        // centered.
        if (this.animWidth < this.panelWidth) {
            this.animWidth += 30;
            this.animHeight += 30;
            this.panelX = ScreenConfig.screenWidth - this.animWidth >> 1;
            this.panelY = ScreenConfig.screenHeight - this.animHeight >> 1;
        }
        if (this.inSubMenu) {
            switch (this.state) {
                case stateOptions:
                    this.optionsPanel.handleChoice();
                    return;
                default:
                    return;
            }
        }
    }

    public void paint(Graphics graphics) {
        if (!this.ready) {
            return;
        }
        if (this.inSubMenu) {
            switch (this.state) {
                case stateOptions:
                    this.optionsPanel.paint(graphics);
                    break;
                case stateHelp:
                    this.helpPanel.render(graphics);
                    break;
                case stateConfirm:
                    paintConfirm(graphics);
                    break;
            }
        } else {
            // The frame is drawn at its current animated size. The highlight and labels wait until
            // it reaches full width.
            this.panel.drawFrame(graphics, this.panelX, this.panelY, 0, this.animWidth, this.animHeight, false);
            if (this.animWidth >= this.panelWidth) {
                // Rows start two rows above the screen center, so row n sits at halfHeight + (n -
                // 2) * rowHeight. With rowHeight 20, row 3 is at halfHeight + 20.
                graphics.drawImage(this.highlight, ScreenConfig.halfWidth, (ScreenConfig.halfHeight - (this.rowHeight * 2)) + (this.state * this.rowHeight), Graphics.TOP | Graphics.HCENTER);
            }
            if (this.animWidth >= this.panelWidth) {
                // Row n's label is cut from the submenu image at vertical offset n * rowHeight and
                // drawn at the same y as its highlight.
                GameUtil.drawSprite(graphics, this.submenuIcon, 0, 0, this.iconWidth, this.rowHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight - (this.rowHeight * 2), Graphics.TOP | Graphics.HCENTER);
                GameUtil.drawSprite(graphics, this.submenuIcon, 0, this.rowHeight, this.iconWidth, this.rowHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight - this.rowHeight, Graphics.TOP | Graphics.HCENTER);
                GameUtil.drawSprite(graphics, this.submenuIcon, 0, this.rowHeight << 1, this.iconWidth, this.rowHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight, Graphics.TOP | Graphics.HCENTER);
                GameUtil.drawSprite(graphics, this.submenuIcon, 0, this.rowHeight * 3, this.iconWidth, this.rowHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight + this.rowHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
        // Runs outside both branches, so the soft-key icons appear on the main list and on every
        // sub-screen.
        SoftKeyBar.getInstance().drawSoftKeyImages(graphics, this.okIcon, this.cancelIcon);
    }

    private void paintConfirm(Graphics graphics) {
        this.engine.fillScreen(graphics, 0);
        GameUtil.drawOutlinedString("确认返回首页菜单？", ScreenConfig.halfWidth, ScreenConfig.halfHeight - ScreenConfig.fontHeight, Graphics.TOP | Graphics.HCENTER, 10740948, 603304, graphics);
    }

    /**
     * Stops music only if it is both supported and on. It then drops the level, sends the loading
     * screen toward scene 2 and resets levelNumber so the next game starts at level 1.
     */
    private void returnToHome() {
        if (this.config.musicSupported && this.config.musicOn) {
            this.engine.stopSound();
        }
        GameConfig.getInstance().clearLevel();
        GameConfig.getInstance().level = null;
        GameConfig.getInstance().loadScene((byte) 2);
        this.config.levelNumber = 1;
    }
}
