/*
 * Scene that plays the text between levels, or the ending credits once levelNumber passes 7.
 * Between levels, each "&#"-separated line stays in a caption bar for a fixed number of ticks, its
 * first character choosing which character sprite slides in, and scene 4 loads after the last
 * line. For the ending, wrapped text scrolls up one pixel per tick between black bars over an
 * ending picture; then a closing message waits for any key to load scene 2. load must run before
 * tick or render, since both read lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StoryScene implements Scene {
    private Image bgImage;

    private Image cgBackground;

    private String[] lines;

    GameEngine engine = GameEngine.getInstance();

    GameConfig config = GameConfig.getInstance();

    private Sprite cg1;

    private Sprite cg2;

    private Sprite plane;

    private Image endImage;

    private Image endImageDone;

    /**
     * Chooses between the sprite-based presentation and plain vertically scrolling text; it starts
     * true and is tested in loadStory, tick and render.
     */
    private boolean isCgMode = true;

    private boolean finished;

    int frameCounter;

    /**
     * Ending: pixel scroll of the credits. Story: index of the current line. Plain mode: pixel
     * scroll.
     */
    private int scrollY = 0;

    /**
     * Slide-in offsets for cg1 and cg2; they only grow, up to a cap, so each sprite slides in once
     * per scene.
     */
    private int fadeIn1;

    private int fadeIn2;

    public StoryScene() {
    }

    public void load() {
        loadStory();
    }

    private void loadStory() {
        String storyText;
        if (this.config.levelNumber > 7) {
            storyText = GameUtil.readTextFile("/sys/clearance.txt");
            // Line breaks are stripped first, and the text is then rewrapped. On screens wider
            // than 128 pixels the ending uses two thirds of the width, e.g. 160 pixels on a
            // 240-pixel screen, while story text is split on the "&#" marker.
            storyText = replace(storyText, "\r", "");
            storyText = replace(storyText, "\n", "");
            if (ScreenConfig.screenWidth > 128) {
                this.lines = GameUtil.wrapText(storyText, ScreenConfig.screenWidth * 2 / 3);
            } else {
                this.lines = GameUtil.wrapText(storyText, ScreenConfig.screenWidth);
            }
            this.endImage = GameUtil.loadImage("/images/jieshu1.png");
            this.endImageDone = GameUtil.loadImage("/images/jieshu2.png");
        } else {
            storyText = GameUtil.readTextFile(new StringBuffer().append("/sys/story").append(this.config.levelNumber).append(".txt").toString());
            storyText = replace(storyText, "\r", "");
            storyText = replace(storyText, "\n", "");
            this.lines = GameUtil.split(storyText, "&#");
        }
        
        if (this.isCgMode) {
            this.cg1 = new Sprite("/data/cg1.sp","/images/cg1.png");
            this.cg2 = new Sprite( "/data/cg2.sp","/images/cg2.png");
            this.plane = new Sprite( "/data/plane.sp","/images/plane.png");
            // Sprite start positions come from GameConfig; the plane is placed 20 pixels from the
            // right edge and 30 above centre, showing frame 4.
            this.cg1.x = GameConfig.cg1X;
            this.cg2.x = GameConfig.cg2X;
            this.plane.x = ScreenConfig.screenWidth - 20;
            this.plane.y = ScreenConfig.halfHeight - 30;
            this.plane.setFrame(4);
            this.bgImage = GameUtil.loadImage("/images/menuBg.png");
            this.cgBackground = GameUtil.loadImage("/images/cgbg.png");
        } else {
            this.bgImage = GameUtil.loadImage("/images/story.png");
            this.lines = GameUtil.splitAndWrap(storyText, "\r\n", ScreenConfig.screenWidth);
        }
        this.engine.gameActive = true;
    }

    /**
     * Any key after the credits have finished returns to scene 2 with the level reset to 1. The
     * skip keys jump past the end: +1000 pixels pushes the credits beyond the finish line checked
     * in tick, and jumping to the last story line makes the next tick load scene 4.
     */
    public void handleInput() {
        if (this.finished) {
            if (this.engine.hasKeyDown()) {
                GameConfig.getInstance().loadScene((byte) 2);
                this.config.levelNumber = 1;
            }
        }
        if (this.engine.isKeyDown(32) || this.engine.isKeyDown(65536)) {
            this.scrollY = this.config.levelNumber > 7 ? this.scrollY + 1000 : this.lines.length - 1;
            this.engine.clearInput();
        }
    }

    public void tick() {
        if (this.isCgMode) {
            if (this.config.levelNumber > 7) {
                // The credits are done once scrollY reaches half the area between the bars plus
                // the full text height. With screenHeight 320, barHeight 40 and 20 lines of 16
                // pixels, that is 120 + 320 = 440 ticks.
                if (this.scrollY >= ((((ScreenConfig.screenHeight - (GameConfig.barHeight << 1)) / 2) + (this.lines.length * ScreenConfig.fontHeight))))
                    this.finished = true;
                else
                    this.scrollY++;
            } else if (this.scrollY >= this.lines.length - 1) {
                GameConfig.getInstance().loadScene((byte) 4);
            } else if (++frameCounter > 40) {
                this.scrollY++;
                frameCounter = 0;
            }
        } else {
            this.scrollY += 2;
            // Plain mode scrolls 2 pixels per tick and ends 120 pixels after the text height. If
            // config.sound is set, the first tick past the end only clears it, delaying the scene
            // change by one tick. GameConfig.dirty picks scene 2 over scene 4 and is then reset.
            if (this.scrollY >= (this.lines.length * (ScreenConfig.fontHeight + 2)) + 120) {
                if (!this.config.sound) {
                    if (GameConfig.getInstance().dirty) {
                        GameConfig.getInstance().loadScene((byte) 2);
                        GameConfig.getInstance().dirty = false;
                    } else {
                        GameConfig.getInstance().loadScene((byte) 4);
                    }
                } else {
                    this.config.sound = false;
                }
            }
        }
    }

    public void render(Graphics g) {
        int y = 130;
        int baseY = ScreenConfig.screenHeight - 30;
        int lineHeight = ScreenConfig.fontHeight + 2;
        int clipX = 10;
        int clipWidth = ScreenConfig.screenWidth - (clipX << 1);
        int clipHeight = ScreenConfig.screenHeight - 150;
        // The plain layout is also used whenever a CG sprite is missing. Text is clipped to a band
        // from y 130 that ends 20 pixels above the bottom, starts at baseY and rises as scrollY
        // grows; bgImage is drawn over it after the clip is reset.
        if (!this.isCgMode || this.cg1 == null || this.cg2 == null) {

            this.engine.fillScreen(g, 0);
            g.setClip(clipX, y, clipWidth, clipHeight);
            g.setColor(16777215);
            for (int i = 0; i < this.lines.length; i++) {
                g.drawString(this.lines[i], ScreenConfig.screenWidth >> 1,
                        (-this.scrollY + (i * lineHeight) + baseY + ScreenConfig.textOffset),
                        Graphics.HCENTER | Graphics.TOP);
            }
            g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            GameUtil.drawImageSafe(g, this.bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            if (this.config.levelNumber > 7) {
                this.engine.fillScreen(g, 0);
                // switch to the second ending picture halfway through the credits
                int height = (((ScreenConfig.screenHeight - (GameConfig.barHeight << 1)) / 2) + (this.lines.length * ScreenConfig.fontHeight)) >> 1;
                // The threshold is half of the finish distance used in tick, so in the 440-tick
                // example the picture switches at scrollY 220.
                if (this.scrollY < height) {
                    GameUtil.drawImageSafe(g, this.endImage, ScreenConfig.halfWidth, ScreenConfig.halfHeight,
                            Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    GameUtil.drawImageSafe(g, this.endImageDone, ScreenConfig.halfWidth, ScreenConfig.halfHeight,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                // Bars of barHeight are drawn at top and bottom, and the text is clipped to the
                // space between them.
                g.fillRect(0, 0, ScreenConfig.screenWidth, GameConfig.barHeight);
                g.fillRect(0, ScreenConfig.screenHeight - GameConfig.barHeight, ScreenConfig.screenWidth,
                        GameConfig.barHeight);
                g.setColor(16777215);
                g.setClip(0, GameConfig.barHeight, ScreenConfig.screenWidth,
                        ScreenConfig.screenHeight - (GameConfig.barHeight << 1));

                if (this.finished) {
                    GameUtil.drawImageSafe(g, this.bgImage, 0, 0, 0);
                    g.drawString("游戏通关", ScreenConfig.halfWidth,
                            ScreenConfig.halfHeight - ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.BASELINE);
                    g.drawString("感谢进行游戏", ScreenConfig.halfWidth,
                            ScreenConfig.halfHeight + ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    // Lines enter at the bottom bar's top edge and rise one pixel per tick, spaced
                    // fontHeight + 1 apart.
                    for (int i = 0; i < this.lines.length; i++) {
                        g.drawString(this.lines[i], ScreenConfig.halfWidth,
                                ((ScreenConfig.screenHeight - GameConfig.barHeight) + i * (ScreenConfig.fontHeight + 1) - this.scrollY),
                                Graphics.HCENTER | Graphics.TOP);
                    }
                }
                g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            } else {
                this.engine.fillScreen(g, 16777215);
                g.setColor(0);
                // The first character of each story line names the speaker. "a" shows cgBackground
                // with cg1 sliding left in steps of 32 up to 128, and "b" shows bgImage and the
                // plane with cg2 sliding right in steps of 30 up to 120. Each resets the other
                // sprite's action to 0. Every line needs at least one character, or substring
                // throws.
                if (this.lines[this.scrollY].substring(0, 1).equals("a")) {
                    GameUtil.drawImageSafe(g, this.cgBackground, 0, 10,
                            0);
                    this.cg1.x = GameConfig.cg1X - this.fadeIn1;
                    this.cg1.y = ((ScreenConfig.screenHeight - GameConfig.barHeight) - GameConfig.headerHeight);
                    this.cg1.paint(g);
                    this.cg1.nextFrame();
                    if (this.fadeIn1 < 128) {
                        this.fadeIn1 += 32;
                    }
                    this.cg2.setAction(0);
                }
                if (this.lines[this.scrollY].substring(0, 1).equals("b")) {
                    GameUtil.drawImageSafe(g, this.bgImage, 0, GameConfig.storyBackgroundY,
                            0);
                    this.plane.paint(g);
                    this.cg2.x = GameConfig.cg2X + this.fadeIn2;
                    this.cg2.y = ((ScreenConfig.screenHeight - GameConfig.barHeight) - GameConfig.footerHeight);
                    this.cg2.paint(g);
                    this.cg2.nextFrame();
                    if (this.fadeIn2 < 120) {
                        this.fadeIn2 += 30;
                    }
                    this.cg1.setAction(0);
                }
                g.fillRect(0, 0, ScreenConfig.screenWidth, GameConfig.barHeight);
                g.fillRect(0, ScreenConfig.screenHeight - GameConfig.barHeight,
                        ScreenConfig.screenWidth, GameConfig.barHeight);
                g.setColor(16777215);
                // The text after the speaker character is wrapped to 6 pixels less than the screen
                // width and drawn in the bottom bar, 5 pixels below its top edge.
                String[] subline = GameUtil.wrapText(this.lines[this.scrollY].substring(1,
                        this.lines[this.scrollY].length()), ScreenConfig.screenWidth - 6);
                for (int j = 0; j < subline.length; j++) {
                    g.drawString(subline[j], ScreenConfig.halfWidth,
                            ((ScreenConfig.screenHeight - GameConfig.barHeight) + 5 + j * (ScreenConfig.fontHeight + 1)),
                            Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    public void unload() {
        this.bgImage = null;
        this.cgBackground = null;
        this.cg1 = null;
        this.cg2 = null;
        this.plane = null;
        this.lines = null;
    }

    // replaces every occurrence of target in resp with replacement
    public String replace(String resp, String target, String replacement) {
        // Builds the result in one pass: the text before the first match, then for each match the
        // replacement followed by the text up to the next match or the end. Example:
        // replace("a\r\nb", "\n", "") finds index 2, appends "a\r", then "" and "b", giving
        // "a\rb"; a text with no match is returned unchanged.
        int targetLength = target.length();
        StringBuffer buffer = new StringBuffer();
        int from = resp.indexOf(target);
        int s = from;
        if (from == -1) {
            buffer.append(resp);
        } else {
            buffer.append(resp.substring(0, s));
        }
        while (from != -1) {
            buffer.append(replacement);
            s = from;
            from = resp.indexOf(target, (from + targetLength));
            if (from == -1)
                buffer.append(resp.substring((s + targetLength)));
            else
                buffer.append(resp.substring((s + targetLength), from));
        }
        return buffer.toString();
    }
}
