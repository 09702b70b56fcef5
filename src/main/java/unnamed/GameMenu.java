/*
 * Shows the end-of-run menu with up to three stacked entries, a confirmation screen and an
 * optional popup, and routes each choice to restarting the current level, loading scene 4 or going
 * back to the home menu. Whether the first entry is offered depends on GameConfig.mode and the
 * level number. The same test is repeated in the constructor, handleInput and paint, so the three
 * must change together. handleInput updates cursor and popup, paint draws from them, and onRevive
 * must be polled after a popup closes to act on its result.
 */
package unnamed;

import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu {

    /**
     * Selected entry: 0 to 2 index the rows of menuImage, and 3 means the return-to-home
     * confirmation is showing; the two-entry layout keeps it within 1 to 2.
     */
    private int cursor;

    private GameEngine engine;
    private GameConfig config;
    private SoftKeyBar panel;
    /**
     * Created by the first entry on later levels; while shown it takes all input, and onRevive
     * drops it once it has been hidden.
     */
    private Overlay popup;
    private Image okImage;
    private Image highlightImage;
    private Image menuImage;
    private int menuWidth;
    private int menuHeight;
    private int menuX;
    private int menuY;
    /**
     * Set at the end of the constructor; handleInput, onRevive and paint do nothing until then.
     */
    private boolean ready;
    private int itemWidth;
    private int itemHeight;
    public GameMenu() {
        this.engine = GameEngine.getInstance();
        this.config = GameConfig.getInstance();
        this.initLayout();
        // Three entries when mode is 2, or when mode is 1 on level 1; otherwise the first entry is
        // hidden and the cursor starts on the second.
        if (GameConfig.mode == 2 || (GameConfig.mode == 1 && this.config.levelNumber == 1)) {
            this.cursor = 0;
        } else {
            this.cursor = 1;
        }
        this.ready = true;
    }

    private void initLayout() {
        this.menuWidth = 120;
        this.menuHeight = 100;
        // Subtraction binds tighter than the shift, so this is (screenWidth - 120) / 2, centring
        // the box; a 240-pixel screen gives 60.
        this.menuX = ScreenConfig.screenWidth - this.menuWidth >> 1;
        this.menuY = ScreenConfig.screenHeight - this.menuHeight >> 1;
        this.panel = new SoftKeyBar();
        this.okImage = GameUtil.loadImage("/images/ok.png");
        this.menuImage = GameUtil.loadImage("/images/overmenu.png");
        this.itemWidth = this.menuImage.getWidth();
        // overmenu.png holds the three entry labels stacked vertically, so each row is a third of
        // its height and row n starts at n * itemHeight.
        this.itemHeight = this.menuImage.getHeight() / 3;
        // The highlight bar is 9 pixels narrower than the frame and one row high; the first call
        // takes an extra value for the translucent setting, the second builds a plain fill.
        if (this.config.translucentEffects) {
            this.highlightImage = GameUtil.createFilledImage(this.menuWidth - 9, this.itemHeight,14815456,2130706432);
        } else {
            this.highlightImage = GameUtil.createColorImage(this.menuWidth - 9, this.itemHeight,14815456);
        }
        
        // The path and loop count are stored even when music is off, so a later call that plays
        // config.musicPath picks up this track.
        if (this.config.musicSupported) {
            this.config.musicPath = "/music/over.mid";
            this.config.musicLoops = 1;
            if(this.config.musicOn)
                engine.playSound(this.config.musicPath, this.config.musicLoops);
        }
    }

    /**
     * Drops the images, soft-key panel and popup; ready stays true, so with the popup gone
     * handleInput falls back to menu navigation.
     */
    public void release() {
        this.okImage = null;
        this.highlightImage = null;
        this.panel = null;
        this.popup = null;
    }

    /**
     * Each press is handled by a single call, because the key state is cleared at the end. Keys go
     * to the popup while it is shown; otherwise they move the cursor, select an entry or answer
     * the confirmation.
     */
    public void handleInput() {
        if (!this.ready) {
            return;
        }
        if (this.popup != null && this.popup.shown) {
            // Each key forwards its own code to popup.hide; where two codes are tested together
            // below, the first of the pair is reported.
            if (this.engine.isKeyDown(262144)) {
                this.popup.hide(262144);
            }
            if (this.engine.isKeyDown(131072)) {
                this.popup.hide(131072);
            }
            if (this.engine.isKeyDown(4096) || this.engine.isKeyDown(4)) {
                this.popup.hide(4096);
            }
            if (this.engine.isKeyDown(8192) || this.engine.isKeyDown(256)) {
                this.popup.hide(8192);
            }
            if (this.engine.isKeyDown(65536)) {
                this.popup.hide(65536);
            }
        } else {
            // Moving up wraps within 0..2 in the three-entry layout and within 1..2 otherwise;
            // from the confirmation (3) it lands on 2.
            if (this.engine.isKeyDown(4096) || this.engine.isKeyDown(4)) {
                if (GameConfig.mode == 2 || (GameConfig.mode == 1 && this.config.levelNumber == 1)) {
                    this.cursor--;
                    this.cursor = this.cursor < 0 ? 2 : this.cursor;
                } else {
                    this.cursor--;
                    // Example with two entries: cursor 1, up gives 0, which is below 1, so it
                    // wraps to 2.
                    this.cursor = this.cursor < 1 ? 2 : this.cursor;
                }
            } else if (this.engine.isKeyDown(8192) || this.engine.isKeyDown(256)) { // DOWN
                // Moving down wraps 2 to the layout's first entry; from the confirmation (3) it
                // becomes 4 and wraps the same way.
                if (GameConfig.mode == 2 || (GameConfig.mode == 1 && this.config.levelNumber == 1)) {
                    this.cursor++;
                    this.cursor = this.cursor > 2 ? 0 : this.cursor;
                } else {
                    this.cursor++;
                    this.cursor = this.cursor > 2 ? 1 : this.cursor;
                }
            } else if (this.engine.isKeyDown(65536) || this.engine.isKeyDown(32)
                    || this.engine.isKeyDown(131072)) { // OK
                switch (this.cursor) {
                case 0:
                    // Level 1 restarts at once. On later levels, when config.variant is 0, it
                    // restarts directly and increments variant, so every later choice opens popup
                    // 5 instead and leaves the restart to onRevive.
                    if (this.config.levelNumber == 1) {
                        startGame();
                    } else {
                        if (this.config.variant > 0) {
                            this.popup = new Overlay();
                            this.popup.show(5);
                        } else {
                            startGame();
                            this.config.variant++;
                        }
                    }
                    break;
                case 1:
                    // Loads scene 4 and releases this menu's resources.
                    GameConfig.getInstance().loadScene((byte) 4);
                    release();
                    break;
                case 2:
                    // Switching to 3 shows the confirmation; clearing input here keeps the same
                    // press from being read as a confirmation by the switch just below in this
                    // same call.
                    this.cursor = 3;
                    this.engine.clearInput();
                    break;
                default:
                    break;
                }

            }
            // Runs after the selection switch on every call while no popup is shown; key 131072
            // confirms the return to the home menu and key 262144 goes back to the third entry.
            switch (this.cursor) {
            case 3:
                if (this.engine.isKeyDown(131072)) {
                    this.returnToMenu();
                    release();
                }
                if (this.engine.isKeyDown(262144)) {
                    this.cursor = 2;
                }
                this.engine.clearInput();
                break;
            default:
                break;
            }
        }
        // Discards any key state not consumed above, so nothing carries over to the next call.
        this.engine.clearInput();
    }

    /**
     * Acts once the popup has been hidden. popup.getFinished() decides between granting the revive
     * and only logging a failure, and in both cases the popup is dropped so this runs one time per
     * popup.
     */
    public void onRevive() {
        if (!this.ready) {
            return;
        }
        if ((this.popup != null) && !this.popup.shown) {
            if (this.popup.getFinished()) {
                System.out.println("原地复活发送成功");
                // Adds 10 to config.revives, stores the new total as one int under the entry
                // "fuhuo" of the "sms" record store, then restarts.
                this.config.revives += 10;
                DataOutputStream stream = null;
                
		        NamedRecordStore store = new NamedRecordStore();
		        store.open("sms");
		        try {
		            // A failure while writing is printed and swallowed, so the restart below still
		            // happens with the in-memory count raised.
		            stream = store.openWriter("fuhuo", false);
		            stream.writeInt(this.config.revives);
		            store.commit("fuhuo");
		            stream.close();
		            // Nulled after a successful close so the finally block does not close it a
		            // second time; that block only closes a stream left open by an exception.
		            stream = null;
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            try {
		                if (stream != null)
		                    stream.close();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
                
                startGame();
            } else {
                System.out.println("原地复活发送失败");
            }
            this.popup = null;
        }
    }

    /**
     * Draws one of three states in order of priority: a shown popup, the confirmation screen when
     * cursor is 3, or the framed entry list; the soft-key OK icon is added last.
     */
    public void paint(Graphics g) {
        if (!this.ready) {
            return;
        }
        if ((this.popup != null) && this.popup.shown) {
            this.popup.paint(g);
        } else if (this.cursor == 3) {
            this.paintConfirm(g);
        } else {
            // two entries (cursor 1..2) unless the first entry is available
            if (GameConfig.mode != 2 && (GameConfig.mode != 1 || this.config.levelNumber != 1)) {
                this.panel.drawFrame(g, this.menuX, this.menuY, 0, this.menuWidth, this.menuHeight, false);
                // Two-entry layout: rows 1 and 2 of the strip sit at halfHeight - itemHeight + 5
                // and halfHeight + itemHeight - 5, and the highlight steps itemHeight + 10 per
                // entry; with itemHeight 20 and halfHeight 160 both give 145 for cursor 1 and 175
                // for cursor 2.
                g.drawImage(this.highlightImage, ScreenConfig.halfWidth,
                        (ScreenConfig.halfHeight - this.itemHeight + 5) + ((this.cursor - 1) * (this.itemHeight + 10)),
                        Graphics.HCENTER | Graphics.VCENTER);
                GameUtil.drawSprite(g, this.menuImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0,
                        ScreenConfig.halfWidth, ScreenConfig.halfHeight - this.itemHeight + 5, Graphics.HCENTER | Graphics.VCENTER);
                GameUtil.drawSprite(g, this.menuImage, 0, this.itemHeight << 1, this.itemWidth, this.itemHeight, 0,
                        ScreenConfig.halfWidth, ScreenConfig.halfHeight + this.itemHeight - 5, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                this.panel.drawFrame(g, this.menuX, this.menuY, 0, this.menuWidth, this.menuHeight, false);
                // Three-entry layout: rows 0 to 2 are centred at halfHeight - itemHeight,
                // halfHeight and halfHeight + itemHeight, and the highlight moves one itemHeight
                // per cursor step, so cursor 0 lines up with the top row.
                g.drawImage(this.highlightImage, ScreenConfig.halfWidth,
                        ScreenConfig.halfHeight - this.itemHeight + this.cursor * this.itemHeight, Graphics.HCENTER | Graphics.VCENTER);
                GameUtil.drawSprite(g, this.menuImage, 0, 0, this.itemWidth, this.itemHeight, 0, ScreenConfig.halfWidth,
                        ScreenConfig.halfHeight - this.itemHeight, Graphics.HCENTER | Graphics.VCENTER);
                GameUtil.drawSprite(g, this.menuImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0,
                        ScreenConfig.halfWidth, ScreenConfig.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
                GameUtil.drawSprite(g, this.menuImage, 0, this.itemHeight << 1, this.itemWidth, this.itemHeight, 0,
                        ScreenConfig.halfWidth, ScreenConfig.halfHeight + this.itemHeight, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // The OK icon is hidden whenever a popup object exists, even a hidden one awaiting
        // onRevive, and on the confirmation screen; swapSoftKeys moves it from the bottom-left to
        // the bottom-right corner.
        if (this.popup == null && this.cursor != 3) {
            if (ScreenConfig.swapSoftKeys)
                g.drawImage(this.okImage, ScreenConfig.screenWidth, ScreenConfig.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            else
                g.drawImage(this.okImage, 0, ScreenConfig.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        }

    }

    /**
     * Black screen with the return-to-home prompt one font height above centre and yes/no labels
     * on the soft keys.
     */
    private void paintConfirm(Graphics g) {
        this.engine.fillScreen(g, 0);
        GameUtil.drawOutlinedString("确认返回首页菜单？", ScreenConfig.halfWidth, ScreenConfig.halfHeight - ScreenConfig.fontHeight, Graphics.TOP | Graphics.HCENTER,
                10740948, 603304, g);
        SoftKeyBar.getInstance().drawSoftKeyLabels(g, "是", "否");
    }

    /**
     * Stops music if it is on, discards the current level, loads scene 2 and resets the level
     * number to 1, so the next run starts from the first level.
     */
    private void returnToMenu() {
        if (this.config.musicSupported) {
            if (this.config.musicOn)
                this.engine.stopSound();
        }
        GameConfig.getInstance().clearLevel();
        GameConfig.getInstance().level = null;
        GameConfig.getInstance().loadScene((byte) 2);
        this.config.levelNumber = 1;
    }

    /**
     * Restarts the current level in place. It resets the level's state flags and timers and
     * replaces the player with a new shielded, blinking one, horizontally centred at screenHeight
     * + GameConfig.entryOffset. Lives and bombs are refilled from the start values. Requires
     * config.level to be non-null.
     */
    private void startGame() {
        if (this.config.musicSupported) {
            if (this.config.musicOn)
                this.engine.stopSound();
        }
        this.config.gameOverMenuOpen = false;
        this.config.level.state = this.config.level.stateRunning;
        this.config.level.phaseTimer = 0;
        this.config.level.overlayRows = 0;
        this.config.level.warning = false;
        this.config.level.bossDefeated = false;
        this.config.level.cleared = false;
        this.config.level.player = new PlayerSprite("role1");
        this.config.level.player.setPosition(ScreenConfig.halfWidth, ScreenConfig.screenHeight + GameConfig.entryOffset);
        this.config.level.player.speed = 6;
        this.config.level.player.shielded = true;
        this.config.level.player.blinking = true;
        this.config.level.player.attacking = false;
        // superWeapon starts the player at weapon level 5 instead of 0.
        if (!this.config.superWeapon)
            this.config.level.player.weaponLevel = 0;
        else
            this.config.level.player.weaponLevel = 5;
        this.config.level.player.lives = GameConfig.startLives;
        this.config.level.player.bombs = GameConfig.startBombs;
        if (this.config.musicSupported) {
            // Odd levels 1 to 7 use rank1.mid and even levels 2 to 6 use rank2.mid; any other
            // level number keeps the previous musicPath, which may still be the over.mid set in
            // initLayout.
            switch (this.config.levelNumber) {
            case 1:
            case 3:
                this.config.musicPath = "/music/rank1.mid";
                break;
            case 2:
            case 4:
                this.config.musicPath = "/music/rank2.mid";
                break;
            case 5:
                this.config.musicPath = "/music/rank1.mid";
                break;
            case 6:
                this.config.musicPath = "/music/rank2.mid";
                break;
            case 7:
                this.config.musicPath = "/music/rank1.mid";
                break;
            }
            if (this.config.musicOn) {
                // The level track is started with -1 loops, against 1 for the menu track, and only
                // when music is on.
                this.config.musicLoops = -1;
                this.engine.playSound(this.config.musicPath, this.config.musicLoops);
            }
        }
    }

}
