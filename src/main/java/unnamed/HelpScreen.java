package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen {
    private PauseMenu menu;
    private GameEngine engine = GameEngine.getInstance();
    private Image background;
    private Image cancelIcon;
    private Image arrowUpIcon;
    private Image arrowDownIcon;
    private String[] lines;
    private String helpKey = "help_nokia";
    private int scrollIndex;
    private int clipX, clipY, clipWidth, clipHeight, visibleLines;

    public HelpScreen(PauseMenu menu) {
        this.menu = menu;
        this.loadResources();
    }

    public void loadResources() {
        GameConfig config = GameConfig.getInstance();
        if (config.translucentEffects && ScreenConfig.screenWidth > 208) {
            background = GameUtil.loadImage("/images/menuBg.png");
        }
        cancelIcon = GameUtil.loadImage("/images/cancel.png");
        arrowUpIcon = GameUtil.loadImage("/images/arrowUp.png");
        arrowDownIcon = GameUtil.loadImage("/images/arrowDown.png");
        String allContent = GameUtil.readTextFile("/sys/info.txt");
        String intro = GameUtil.substringBetween(allContent,
                "<introduction:>", "<introduction/>");
        String specificHelp = null;
        if (GameConfig.mode == 0 || GameConfig.mode == 1) {
            specificHelp = GameUtil.substringBetween(allContent,
                    "<help_free:>", "<help_free/>");
        } else {
            specificHelp = GameUtil.substringBetween(allContent,
                    "<help_sms:>", "<help_sms/>");
        }

        String helpContent = new StringBuffer().append(intro).append(
                GameUtil.substringBetween(specificHelp, new StringBuffer("<")
                        .append(helpKey).append(":>").toString(),
                        new StringBuffer("<").append(helpKey).append("/>")
                                .toString())).toString();
        lines = GameUtil.splitAndWrap(helpContent, "\r\n",
                ScreenConfig.screenWidth - ScreenConfig.sampleCharWidth * 2);

        //init paint rect start
        clipX = 0;
        clipY = ScreenConfig.fontHeight * 3;
        clipWidth = ScreenConfig.screenWidth;
        clipHeight = ScreenConfig.screenHeight - ScreenConfig.fontHeight * 5;
        visibleLines = clipHeight % ScreenConfig.fontHeight == 0 ? clipHeight / ScreenConfig.fontHeight - 1
                : clipHeight / ScreenConfig.fontHeight;
        //init paint rect end
    }

    public void release() {
        menu = null;
        background = null;
        cancelIcon = null;
        arrowUpIcon = null;
        arrowDownIcon = null;
        lines = null;
    }

    public void handleInput() {
        // scroll
        if (engine.isKeyDown(4096) || engine.isKeyDown(4)) {
            scrollIndex = scrollIndex > 0 ? scrollIndex - 1 : scrollIndex;
        } else if (engine.isKeyDown(8192) || engine.isKeyDown(256)) {
            scrollIndex = scrollIndex < (lines.length - visibleLines) ? scrollIndex + 1
                    : scrollIndex;
        } else if (engine.isKeyDown(262144)) {
            // leave the help screen
            scrollIndex = 0;
            menu.inSubMenu = false;
            release();
            engine.clearInput();
        }
    }

    public void render(Graphics g) {
        drawFrame(g);
        g.setColor(0xffffff);
        GameUtil.drawOutlinedString("游戏帮助",
                ScreenConfig.halfWidth, ScreenConfig.fontHeight,
                Graphics.TOP | Graphics.HCENTER, 0xa3e4d4, 0x0934a8, g);
        if (lines.length > visibleLines && scrollIndex > 0) {
            g.drawImage(arrowUpIcon, ScreenConfig.halfWidth, clipY - 2
                    - getArrowOffset(),
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (lines.length > visibleLines && scrollIndex < lines.length - visibleLines) {
            g.drawImage(arrowDownIcon, ScreenConfig.halfWidth, clipY + 2 + clipHeight + getArrowOffset(),
                    Graphics.TOP | Graphics.HCENTER);
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        for (int i = scrollIndex; i < scrollIndex + visibleLines && i < lines.length; i++) {
            g.setColor(0xe1f6f1);
            g.drawString(lines[i], ScreenConfig.sampleCharWidth, ScreenConfig.fontHeight * 3 + (i - scrollIndex) * ScreenConfig.fontHeight + ScreenConfig.textOffset,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawFrame(Graphics g) {
        if (background != null) {
            GameUtil.drawImageSafe(g, background, 0, 0, 0);
        } else {
            engine.fillScreen(g, 0x000000);
        }

        if (ScreenConfig.swapSoftKeys) {
            GameUtil.drawImageSafe(g, cancelIcon, 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GameUtil.drawImageSafe(g, cancelIcon, ScreenConfig.screenWidth - 2, ScreenConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }


    public int getArrowOffset() {
        if (engine.getFrameCount() % 4 == 0)
            return 2;
        else
            return 0;
    }
}
