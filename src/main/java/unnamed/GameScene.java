/*
 * Runs one level of a vertical-scrolling shooter as a small state machine: load() resets counters
 * and loads level templates, images and music, then each frame handleInput(), tick() and render(g)
 * are called. In the running state tick() spawns enemies whose event tick matches the frame
 * counter, scrolls the map, respawns or moves the player in, and resolves hits between bullets,
 * enemies, items and the player. render() draws the scene and also advances enemies, bullets,
 * effects and items, removing dead ones in place. Pause, shop, game-over, level-clear and
 * activation states hand work to their own panel objects, whose open flags live in the shared
 * GameConfig. The entity lists and tick are static, and unload() empties and drops them.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.GameMIDlet;

public final class GameScene implements Scene {

    // -------- 场景状态 --------
    public byte state;

    // -------- 场景引用 --------
    private GameConfig config;
    private GameEngine engine;
    // -------- 存储与菜单 --------
    private NamedRecordStore storage;

    /**
     * Each panel is created when its state is entered; tick() drops the reference once the
     * matching GameConfig open flag is false, and that also stops render() painting it.
     */
    private PauseMenu pauseMenu;
    private GameMenu gameOverMenu;
    private PurchaseDialog shop;
    private StageClearPanel stageClearPanel;
    private MapLoader map;
    /**
     * While it is non-null and shown, render() draws nothing; in the activation state tick() reads
     * getFinished() once it is no longer shown.
     */
    private Overlay activationChecker;
    // -------- 状态常量 --------
    public final byte stateRunning = 0;
    public final byte stateMenu = 1;
    public final byte stateShop = 4;
    public final byte stateGameOver = 2;
    public final byte stateLevelClear = 3;
    public final byte stateActivation = 5;


    // -------- 游戏逻辑参数 --------
    public boolean shaking;

    /**
     * Frames of shake left; updateShake() counts it down to 0 and then ends the shake, while a
     * value of -1 is never counted down.
     */
    public int shakeTime;
    /**
     * Pixels that updateShake() moves MapLoader.scrollY each frame, alternating direction with
     * frame parity.
     */
    public int shakeRange = 6;

    // 对话自动关闭的时间阈值
    public final int timeLimit = 1500;

    // -------- 资源 --------
    public Image numImage;
    public Image iconImage;
    public Image icon2Image;
    public Image buttonImage;
    private Image tipImage;
    /**
     * Frames counted by checkTimeout() while a dialog is open; reset only when the dialog closes
     * on timeout.
     */
    private int frameCounter;
    // -------- 时间与分数 --------
    private int timer;
    /**
     * While set, render() draws message in red at the screen centre.
     */
    boolean showingMessage;
    private String message;
    public int score;
    /**
     * Counts running frames only, so time in the pause menu or shop does not shift the spawn
     * schedule; it is public and static and is passed to each enemy's update().
     */
    public static int tick;

    // -------- 状态标志 --------
    public boolean warning;
    public boolean cleared;
    /**
     * Once set, input in the running state is ignored, enemy bullets and enemy bodies no longer
     * hurt the player, and advancePhase() runs the exit sequence.
     */
    public boolean bossDefeated;
    /**
     * When set, render() calls renderFlash(), which fills the screen white on every other frame
     * until flashFrame reaches 6 and then clears this flag.
     */
    private boolean flashing;
    private byte flashFrame;

    /**
     * Per-level prototypes; spawnEnemy() copies one by index, so a spawn event's template index
     * must be below this array's length, which is 5 for level 2 and 6 for levels 1 and 3 to 7.
     */
    private Turret[] enemyTemplates;
    /**
     * checkCollisions() and useBomb() use index 0 at a bullet hit, index 1 where a ship is
     * destroyed and index 2 for the bomb blast.
     */
    private EnemySprite[] effectTemplates;
    public static Bullet[] bulletTemplates;
    /**
     * Index 0 has kind 1 (weapon level) and index 1 kind 2 (bomb); spawnItem() maps drop code n to
     * index n - 1.
     */
    public Monster[] itemTemplates;
    public EnemySprite shieldEffect;

    public PlayerSprite player;
    /**
     * Static lists; loadResources() creates each one only when it is null, so a reload keeps
     * whatever they hold unless unload() has cleared them first.
     */
    public static Vector enemies;
    public static Vector bullets;
    private static Vector items;
    private static Vector effects;
    private static Vector particles;

    /**
     * Ticks since an end sequence began; advancePhase() compares it with fixed thresholds: 49 to
     * 59 warning and 60 game over, or 59 to 69 cleared and 70 onward the fly-out.
     */
    public byte phaseTimer;


    /**
     * Built lazily in tick(): type 1 for levels 1 and 7, type 0 only with full-colour images on
     * screens wider than 176, otherwise left null and skipped when drawing.
     */
    SkyLayer background;


    int[][] collisionGrid;

    /**
     * Overlay cell size and grid, set when tick() builds overlayTile: screen size divided by 10,
     * plus one extra column or row when the size is not a multiple of 10 so the edge is covered.
     * For a 176x208 screen that gives 17x20 cells in 11 columns and 11 rows.
     */
    int cellWidth;
    int cellHeight;
    int cellCols;
    int cellRows;

    /**
     * Set to 40 when a pickup raises weaponLevel; renderHud() counts it down and flashes the tip
     * image meanwhile.
     */
    private int hintTimer;
    /**
     * Frames that MapLoader.scrollSpeed stays at 12 after a schedule entry fires.
     */
    private int slowTimer;
    /**
     * Pairs of {tick, frames}: at tick 0 the map scrolls fast for 50 frames, at tick 1000 for 150
     * frames; checkSchedule() then eases scrollSpeed back toward 1.
     */
    private int[][] stageSchedule = {{0, 50}, {1000, 150}};

    /**
     * True for 15 frames after a bomb; meanwhile updatePlayer() will not set attacking again, and
     * useBomb() needs attacking, so bombs cannot be chained.
     */
    public boolean bombing;
    private byte bombTimer;

    int focusIndex = -1;
    public boolean preloaded;

    /**
     * Must be assigned before the first running tick, because spawnScheduledEnemies() reads its
     * length directly. Each event's values hold template index, entry code, health and drop code,
     * in that order.
     */
    public DataBlock[] spawnEvents;
    /**
     * Recreated by load(); counts weapon and bomb pickups and receives the lives left when the
     * level is cleared.
     */
    public BonusCounts bonusCounts;

    /**
     * Drops images, templates, panels and the player, then empties the static entity lists before
     * nulling them so their contents do not carry over to the next load. The template arrays are
     * cleared element by element, so loadResources() must have run before this.
     */
    public void unload() { //必须要调用！！！！


        overlayTile = null;
        numImage = null;
        iconImage = null;
        buttonImage = null;


        for (int i = 0; i < enemyTemplates.length; i++) {
            enemyTemplates[i] = null;
        }
        for (int i = 0; i < bulletTemplates.length; i++) {
            bulletTemplates[i] = null;
        }
        for (int i = 0; i < effectTemplates.length; i++) {
            effectTemplates[i] = null;
        }
        for (int i = 0; i < itemTemplates.length; i++) {
            itemTemplates[i] = null;
        }

        shieldEffect = null;
        map = null;
        player = null;


        // The lists are static, so they are emptied here instead of being left for the next loaded
        // scene.
        enemies.removeAllElements();
        bullets.removeAllElements();
        items.removeAllElements();
        effects.removeAllElements();
        particles.removeAllElements();
        enemies = null;
        bullets = null;
        items = null;
        effects = null;
        particles = null;
        if (map != null) {
            map.reset();
        }
        pauseMenu = null;
        shop = null;
        gameOverMenu = null;
        stageClearPanel = null;
        background = null;
    }

    /**
     * Only fetches the shared config and engine singletons; all level state waits for load().
     */
    public GameScene() {
        config = GameConfig.getInstance();
        engine = GameEngine.getInstance();
    }

    /**
     * Resets per-level counters, flags and the three GameConfig panel flags before loading
     * resources, so tick() starts with no open panel. It then chooses music by level and plays it
     * with musicLoops set to -1 when music is on.
     */
    public void load() {
        state = stateRunning;
        score = 0;
        bonusCounts = new BonusCounts();
        tick = 0;
        phaseTimer = 0;
        overlayRows = 0;
        slowTimer = 0;
        warning = false;
        bossDefeated = false;
        cleared = false;
        config.pauseMenuOpen = false;
        config.shopOpen = false;
        config.gameOverMenuOpen = false;


        focusIndex = -1;


        loadResources();
        //加载背景音乐
        if (config.musicSupported) {
            // Odd levels get the first track and even levels the second; a level outside 1 to 7
            // keeps the previous musicPath.
            switch (config.levelNumber) {
                case 1:
                case 3:
                    config.musicPath = "/music/rank1.mid";
                    break;
                case 2:
                case 4:
                    config.musicPath = "/music/rank2.mid";
                    break;
                case 5:
                    config.musicPath = "/music/rank1.mid";
                    break;
                case 6:
                    config.musicPath = "/music/rank2.mid";
                    break;
                case 7:
                    config.musicPath = "/music/rank1.mid";
                    break;
            }

            if (config.musicOn) {
                config.musicLoops = -1;
                engine.playSound(config.musicPath, config.musicLoops);
            }
        }

        collisionGrid = null;
        collisionGrid = new int[1000][100];

        engine.gameActive = true;
        preloaded = true;

        // Requests a collection after the allocations above.
        System.gc();
    }


    /**
     * Builds the templates each spawn copies from: three effects, two items, the shield, six
     * bullets, then the enemy set chosen by config.levelNumber. A level outside 1 to 7 leaves
     * enemyTemplates as it was.
     */
    private final void loadLevelSprites(int level) {

        effectTemplates = new EnemySprite[3];
        effectTemplates[0] = new EnemySprite("effect0");
        effectTemplates[0].behavior = 0;
        effectTemplates[1] = new EnemySprite("effect1");
        effectTemplates[1].behavior = 1;
        effectTemplates[2] = new EnemySprite("effect2");
        effectTemplates[2].behavior = 2;

        itemTemplates = new Monster[2];
        itemTemplates[0] = new Monster("item0");
        itemTemplates[0].kind = 1;
        itemTemplates[1] = new Monster("item1");
        itemTemplates[1].kind = 2;

        // The shield image variant depends on fullColorImages; both variants get behaviour 3.
        if (config.fullColorImages)
            shieldEffect = new EnemySprite("fanghuzhao");
        else
            shieldEffect = new EnemySprite("fanghuzhao_PNG8");
        shieldEffect.behavior = 3;
        bulletTemplates = new Bullet[6];
        bulletTemplates[0] = new Bullet("bullet0");

        bulletTemplates[1] = new Bullet("bullet1");

        bulletTemplates[2] = new Bullet("bullet2");//固定攻击力为5
        bulletTemplates[2].damage = 5;
        bulletTemplates[3] = new Bullet("bullet3");
        bulletTemplates[4] = new Bullet("bullet4");
        if (config.fullColorImages)
            bulletTemplates[5] = new Bullet("bullet5");
        else
            bulletTemplates[5] = new Bullet("bullet5_PNG8");//固定攻击力为10
        // Applies to whichever bullet5 variant was loaded.
        bulletTemplates[5].damage = 10;


        // Score per enemy slot. What marks an enemy as a boss is its spawn health (800 or more in
        // spawnEnemy()), not its slot or points.
        switch (config.levelNumber) {
            case 1:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy0");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy1");
                enemyTemplates[1].points = 100;
                enemyTemplates[2] = new Turret("enemy2");
                enemyTemplates[2].points = 100;
                enemyTemplates[3] = new Turret("enemy3");
                enemyTemplates[3].points = 500;
                enemyTemplates[4] = new Turret("boss0");
                enemyTemplates[4].points = 2000;
                enemyTemplates[5] = new Turret("enemy6");
                enemyTemplates[5].points = 100;
                break;
            case 2:
                enemyTemplates = new Turret[5];
                enemyTemplates[0] = new Turret("enemy4");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy7");
                enemyTemplates[1].points = 100;
                enemyTemplates[2] = new Turret("enemy5");
                enemyTemplates[2].points = 100;
                enemyTemplates[3] = new Turret("enemy8");
                enemyTemplates[3].points = 500;
                enemyTemplates[4] = new Turret("boss1");
                enemyTemplates[4].points = 2000;
                break;
            case 3:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy9");
                enemyTemplates[0].points = 100;
                enemyTemplates[1] = new Turret("enemy7");
                enemyTemplates[1].points = 200;
                enemyTemplates[2] = new Turret("enemy10");
                enemyTemplates[2].points = 200;
                enemyTemplates[3] = new Turret("enemy11");
                enemyTemplates[3].points = 200;
                enemyTemplates[4] = new Turret("enemy0");
                enemyTemplates[4].points = 500;
                enemyTemplates[5] = new Turret("boss2");
                enemyTemplates[5].points = 2000;
                break;
            case 4:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy1");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy3");
                enemyTemplates[1].points = 200;
                enemyTemplates[2] = new Turret("enemy7");
                enemyTemplates[2].points = 200;
                enemyTemplates[3] = new Turret("enemy8");
                enemyTemplates[3].points = 200;
                enemyTemplates[4] = new Turret("boss3");
                enemyTemplates[4].points = 2000;
                enemyTemplates[5] = new Turret("enemy12");
                enemyTemplates[5].points = 200;
                break;
            case 5:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy0");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy3");
                enemyTemplates[1].points = 200;
                enemyTemplates[2] = new Turret("enemy5");
                enemyTemplates[2].points = 200;
                enemyTemplates[3] = new Turret("enemy13");
                enemyTemplates[3].points = 200;
                enemyTemplates[4] = new Turret("boss4");
                enemyTemplates[4].points = 2000;
                enemyTemplates[5] = new Turret("enemy14");
                enemyTemplates[5].points = 200;
                break;
            case 6:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy15");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy0");
                enemyTemplates[1].points = 200;
                enemyTemplates[2] = new Turret("enemy2");
                enemyTemplates[2].points = 200;
                enemyTemplates[3] = new Turret("enemy7");
                enemyTemplates[3].points = 200;
                enemyTemplates[4] = new Turret("enemy14");
                enemyTemplates[4].points = 2000;
                enemyTemplates[5] = new Turret("boss5");
                enemyTemplates[5].points = 200;
                break;
            case 7:
                enemyTemplates = new Turret[6];
                enemyTemplates[0] = new Turret("enemy16");
                enemyTemplates[0].points = 200;
                enemyTemplates[1] = new Turret("enemy3");
                enemyTemplates[1].points = 200;
                enemyTemplates[2] = new Turret("enemy1");
                enemyTemplates[2].points = 200;
                enemyTemplates[3] = new Turret("enemy2");
                enemyTemplates[3].points = 200;
                enemyTemplates[4] = new Turret("enemy8");
                enemyTemplates[4].points = 2000;
                enemyTemplates[5] = new Turret("boss6");
                enemyTemplates[5].points = 200;
                break;
            default:
                break;
        }
    }


    /**
     * Creates only what is missing: each field is tested for null first, so a second call reuses
     * the existing lists, map, player and images. The level templates, though, are rebuilt on
     * every call.
     */
    public void loadResources() {

        loadLevelSprites(config.levelNumber);


        if (enemies == null) {
            enemies = new Vector();
        }
        if (bullets == null) {
            bullets = new Vector();
        }
        if (items == null) {
            items = new Vector();
        }
        if (effects == null) {
            effects = new Vector();
        }
        if (particles == null) {
            particles = new Vector();
        }

        if (map == null) {
            map = new MapLoader(config.levelNumber);
        }
        if (player == null) {
            player = new PlayerSprite("role1");
            // Starting dead lets updatePlayer() place the player below the screen and run the
            // entry climb on the first running tick.
            player.alive = false;
            player.speed = 6;
            player.lives = GameConfig.startLives;
            player.bombs = GameConfig.startBombs;
        }

        if (numImage == null) numImage = GameUtil.loadImage("/images/num.png");

        if (iconImage == null) iconImage = GameUtil.loadImage("/images/icon.png");
        if (icon2Image == null) icon2Image = GameUtil.loadImage("/images/icon2.png");

        if (tipImage == null) tipImage = GameUtil.loadImage("/images/tip0.png");
        if (buttonImage == null) buttonImage = GameUtil.loadImage("/images/cha2.png");
    }





    /**
     * Reads held keys through engine.isKeyDown() with numeric codes. In the running state an open
     * dialog takes all input; otherwise pause, shop and bomb are checked in that order before the
     * player updates and the side-scroll keys are read. Other states forward input to their panel,
     * and the level-clear and activation states ignore it here.
     */
    public void handleInput() {

        switch (state) {
            case stateRunning:
                if (bossDefeated) {
                    break;
                }
                // While dialog lines exist only the bomb keys act, and only once dialogPending is
                // set; they close the dialog rather than firing a bomb.
                if (dialogLines != null) {
                    if (dialogPending && (engine.isKeyDown(32) || engine.isKeyDown(65536))) {
                        dialogLines = null;
                        dialogPending = false;
                        GameUtil.releaseBuffer();
                    }
                    return;
                }

                // Opening the pause menu clears input and returns before the player updates this
                // frame.
                if (engine.isKeyDown(131072)) {
                    config.pauseMenuOpen = true;
                    pauseMenu = new PauseMenu();
                    state = stateMenu;
                    engine.clearInput();
                    return;
                } else if (engine.isKeyDown(262144)) {
                    // The shop opens only in mode 2 and not on level 1, the same test renderHud()
                    // uses to show its label.
                    if (GameConfig.mode == 2 && config.levelNumber !=1) {
                        config.shopOpen = true;
                        shop = new PurchaseDialog(player);
                        state = stateShop;
                        engine.clearInput();
                        return;
                    }
                } else if (engine.isKeyDown(32) || engine.isKeyDown(65536)) {
                    // These are the same keys that dismiss a dialog; useBomb() makes its own
                    // checks.
                    useBomb();
                    engine.clearInput();
                }

                if (player.getAction() != 0) {
                    player.setAction(0); //确保释放方向键后可以停止移动
                }


                player.update();


                // One key pair scrolls the tiles by -sideStep and raises MapLoader.scrollX, the
                // other does the reverse; render() translates the playfield by scrollX. Nothing
                // moves while the player is still below the screen, or on a screen 320 wide or 240
                // high.
                if (engine.isKeyDown(16) || engine.isKeyDown(16384)) {
                    if (player.y < ScreenConfig.screenHeight) {

                        if (ScreenConfig.screenWidth != 320 && ScreenConfig.screenHeight != 240) {
                            map.tileMap.scroll(-MapLoader.sideStep, 0); //移动瓦片层
                            // scrollX grows only while under sideMargin, so when sideMargin is a
                            // multiple of sideStep it stops exactly at sideMargin.
                            if (MapLoader.scrollX < MapLoader.sideMargin) { //地图位移不超过瓦片层宽度
                                if (player.y < ScreenConfig.screenHeight) {
                                    MapLoader.scrollX += MapLoader.sideStep;
                                }
                            }
                        }
                    }
                } else if (engine.isKeyDown(64) || engine.isKeyDown(32768)) {
                    if (player.y < ScreenConfig.screenHeight) {
                        if (ScreenConfig.screenWidth != 320 && ScreenConfig.screenHeight != 240) {
                            map.tileMap.scroll(MapLoader.sideStep, 0); //移动瓦片层
                            if (MapLoader.scrollX > -MapLoader.sideMargin ) { //地图位移不超过瓦片层宽度
                                {
                                    MapLoader.scrollX -= MapLoader.sideStep;
                                }
                            }
                        }
                    }
                }


                break;
            case stateMenu:
                // Input goes to the open panel; tick() drops the panel once its GameConfig flag is
                // cleared.
                pauseMenu.update();
                break;
            case stateShop:
                shop.handleInput();
                break;
            case stateGameOver:
                gameOverMenu.handleInput();
                break;
            default:
                break;
        }
    }

    /**
     * One logic step. It first drops panels whose open flag is cleared, builds the background on
     * first use and ages the centre message. In the running state it then checks end phases, the
     * scroll schedule and the overlay, and runs spawns, map scroll, player update, collisions,
     * firing, background and shake, in that order. Enemy and bullet moves happen in render(), so
     * collisions use positions from the previous frame.
     */
    public void tick() {

        if (!config.pauseMenuOpen) {
            pauseMenu = null;
        }
        if (!config.shopOpen) {
            shop = null;
        }
        if (!config.gameOverMenuOpen) {
            gameOverMenu = null;
        }


        if (background == null) {
            if (config.levelNumber == 1 || config.levelNumber == 7) {
                background = new SkyLayer(1);
            } else if (config.fullColorImages && ScreenConfig.screenWidth > 176) {
                background = new SkyLayer(0);
            }
        }


        if (showingMessage) {
            if (timer < 10) { //计时结束后隐藏提示
                timer++;
            } else {
                timer = 0;
                showingMessage = false;
                message = null;
            }
        }

        switch (state) {
            case stateRunning:
                // advancePhase() returns true only on the tick it switches to game over or level
                // clear, and the rest of the step is skipped then.
                if (advancePhase()) {
                    return; //胜利或失败的剧情
                }

                // Runs before tick++, so a schedule entry at tick 0 fires on the first running
                // frame; spawns below follow the same rule.
                checkSchedule();

                //失败或过关时生成半透明的覆盖图块
                if (config.translucentEffects) {
                    if (warning || cleared) {

                        // The tile is built once and reused, and dropped again only when both
                        // warning and cleared are false.
                        if (overlayTile == null) {
                            cellWidth = engine.getScreenWidth() / 10;
                            cellHeight = engine.getScreenHeight() / 10;

                            if (engine.getScreenWidth() % 10 == 0)
                                cellCols = 10;
                            else cellCols = 11;
                            if (engine.getScreenHeight() % 10 == 0)
                                cellRows = 10;
                            else cellRows = 11;

                            // One cell-sized tile filled with a single colour and passed through
                            // ImageFilter; renderOverlay() repeats it across the grid.
                            overlayTile = Image.createImage(cellWidth, cellHeight);
                            Graphics tileGraphics = overlayTile.getGraphics();
                            tileGraphics.setColor(0x7966C0);
                            tileGraphics.fillRect(0, 0, cellWidth, cellHeight);
                            ImageFilter.getInstance().setMode(0x50000000);
                            overlayTile = ImageFilter.getInstance().apply(overlayTile);
                        }
                    } else
                        overlayTile = null;


                }

                spawnScheduledEnemies();
                tick++;
                map.scrollVertical();
                updatePlayer();

                //刷新
                if (player.alive) {
                    // Collisions and pickups are skipped while the player is dead, and the shield
                    // timer only runs down while alive.
                    checkCollisions();
                    if (config.shieldTime > 0)
                        config.shieldTime--;
                }
                // alive is read again because checkCollisions() may have just killed the player.
                if (player.alive) player.fire();


                // The background stops scrolling while the pause or game-over menu is open.
                if (background != null && !config.pauseMenuOpen && !config.gameOverMenuOpen)
                    background.update();

                // While dialog lines exist the shake is not updated, so scrollY keeps its last
                // offset until the dialog closes.
                if (dialogLines != null) {
                    checkTimeout();
                } else {
                    if (shaking) {
                        updateShake();
                    }
                }

                break;
            case stateMenu:
                pauseMenu.animateOpen();
                break;
            case stateShop:
                shop.applyPurchase();
                break;
            case stateGameOver:
                gameOverMenu.onRevive();
                break;
            case stateLevelClear:
                stageClearPanel.update();
                break;
            case stateActivation:

                // The result is read once the checker is no longer shown. On success the music
                // flag (set true for level 2) is written to record ldactivation in store sms and
                // play resumes; otherwise the flag is cleared for level 2 and scene 4 is loaded.
                // The checker is dropped in both cases, so this runs once.
                if (activationChecker != null && !activationChecker.shown) {
                    if (activationChecker.getFinished()) {
                        System.out.println("正版激活成功");
                        if (config.levelNumber == 2) {
                            config.music = true;
                        }

                        DataOutputStream w = null;
                        storage = new NamedRecordStore();
                        storage.open("sms");
                        try {


                            // After the normal close w is nulled, so the finally block closes it
                            // only if an exception left it open.
                            w = storage.openWriter("ldactivation", false);
                            w.writeBoolean(config.music);


                            storage.commit("ldactivation");
                            w.close();
                            w = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (w != null) {
                                    w.close();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        storage = null;
                        state = stateRunning;
                    } else {
                        if (config.levelNumber == 2) {
                            config.music = false;
                        }
                        System.out.println("Fail0");
                        GameConfig.getInstance().loadScene((byte) 4);
                    }

                    activationChecker = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Draws back to front: tile map, optional white flash, then the translated playfield, then
     * untranslated HUD, overlay and any open panels. The list renderers also advance their
     * entities, so gameplay only moves if render() runs once per frame.
     */
    public void render(Graphics g) {

        // While the activation checker is showing, no game graphics are drawn.
        if (activationChecker != null && activationChecker.shown) return;
        if (map != null)
            map.render(g); //瓦片层，在画布绘图的最底层

        if (flashing) {
            renderFlash(g);
        }

        //按地图位移与震屏偏移平移画布
        g.translate(MapLoader.scrollX, MapLoader.scrollY);
        // The clip extends sideMargin past each side because scrollX can shift the playfield by
        // about that much.
        g.setClip(-MapLoader.sideMargin, 0, ScreenConfig.screenWidth + (MapLoader.sideMargin << 1),
                ScreenConfig.screenHeight);
        if (background != null) {
            background.drawBack(g);
        }


        if (showingMessage) {
            GameUtil.drawOutlinedString(message, ScreenConfig.halfWidth, ScreenConfig.halfHeight, 0xff0000,
                    0xff0000, Graphics.TOP | Graphics.HCENTER, g);
        }


        renderEnemies(g);
        renderBullets(g);

        //画主角与护盾
        if (player.blinking) {

            // blinking is set on each respawn, and then the shield is always drawn; otherwise it
            // is drawn only while shieldTime remains. Both branches paint and animate the player
            // after the shield.
            shieldEffect.draw(g, player.x, player.y);
            shieldEffect.nextFrame();

            player.paint(g);
            player.animate();
        } else { //显示防护框

            if (config.shieldTime > 0) {
                shieldEffect.draw(g, player.x, player.y);
                shieldEffect.nextFrame();
            }

            player.paint(g);
            player.animate();
        }


        renderParticles(g);
        renderEffects(g);
        renderItems(g);


        if (background != null) {
            background.drawFront(g);
        }

        // Undoing the translation before the HUD keeps the HUD and overlay fixed while the
        // playfield scrolls or shakes.
        g.translate(-MapLoader.scrollX, -MapLoader.scrollY); //恢复平移
        renderHud(g);

        // The overlay is drawn after the HUD, so it covers it.
        if (overlayTile != null) {

            renderOverlay(g);
        }

        if (stageClearPanel != null) {
            stageClearPanel.paint(g);
        }

        if (pauseMenu != null) {
            pauseMenu.paint(g);
        }
        if (shop != null) {
            shop.render(g);
        }
        if (gameOverMenu != null) {
            gameOverMenu.paint(g);
        }


    }



    //-----------------内部方法-----------------
    private void spawnEnemy(int index, int entry, int health, int drop, int[][] moves, int[][] fires) {
        // Copies the template at index and places it by entry code: 0, 1 and 2 above the screen at
        // a quarter, half and three quarters of the width; 4 and 5 off the left and right edges at
        // a quarter of the height. Any other code keeps the template's position. For a 240-wide
        // screen, entry 2 gives x = 60 * 3 = 180.
        if (enemyTemplates == null) return;
        Turret t = new Turret(enemyTemplates[index]);
        switch (entry) {
            case 0:
                t.x = ScreenConfig.screenWidth >> 2;
                t.y = -140;
                break;
            case 1:
                t.x = ScreenConfig.halfWidth;
                t.y = -140;
                break;
            case 2:
                t.x = (ScreenConfig.screenWidth >> 2) * 3;
                t.y = -140;
                break;

            case 4:
                t.x = -140;
                t.y = ScreenConfig.screenHeight >> 2;
                break;
            case 5:
                t.x = ScreenConfig.screenWidth + 140;
                t.y = ScreenConfig.screenHeight >> 2;
                break;
        }


        t.health = health;
        t.dropItem = drop;

        //血量达到800的敌机按Boss处理
        if (health >= 800) {
            t.boss = true;
        }

        // The move and fire tables are assigned by reference, so every enemy spawned from the same
        // event shares them.
        t.moves = moves;
        t.fires = fires;
        enemies.addElement(t);
        t = null;
    }

    //添加一个特效
    private void spawnEffect(int index, int x, int y) {
        // Behaviour 1 also adds a mode 1 spark 10 pixels below the point; behaviour 2 adds a mode
        // 3 spark 100 pixels above the player, whatever x and y are.
        EnemySprite ec = new EnemySprite(effectTemplates[index]);
        ec.x = x;
        ec.y = y;
        effects.addElement(ec);
        switch(ec.behavior){
           case 1:
                spawnSpark(x, y+10,1);
                break;
            case 2:
                spawnSpark(player.x, player.y-100,3);
                break;
            default:
                break;
        }
        ec = null;
    }

    /**
     * Like spawnEffect() without sparks, but sets pauseTimer so renderEffects() does not paint it
     * while the timer is positive. Boss deaths pass k * 10 + l to stagger 24 blasts with counts
     * from 0 to 53.
     */
    private void spawnDelayedEffect(int index, int x, int y, byte count) {
        EnemySprite ec = new EnemySprite(effectTemplates[index]);
        ec.x = x;
        ec.y = y;
        ec.pauseTimer = count;
        effects.addElement(ec);
        ec = null;

    }

    private void spawnSpark(int x,int y,int mod){
        // Adds an emitter only when particles are on and the list holds no more than maxParticles,
        // so it can reach maxParticles + 1.
        if (config.particlesOn && particles.size()<=config.maxParticles) {
            System.out.println("加入粒子");

            ParticleEmitter pe = new ParticleEmitter(x, y,mod);
            particles.addElement(pe);
            pe = null;
        }
    }

    //添加增益道具
    private void spawnItem(int index, int x, int y) {
        // Drop code 0 means no item; code n copies itemTemplates[n - 1], so valid codes are 0, 1
        // and 2.
        if (index == 0) return;
        Monster item = new Monster(itemTemplates[index - 1]);
        item.x = x;
        item.y = y;
        items.addElement(item);
        item = null;
    }


    //----------------------------------------------------------

    //-----------------渲染模块-----------------
    //渲染敌机(同时更新敌机)
    private void renderEnemies(Graphics g) {
        // Updates only while no panel is open but always paints, so a paused frame still shows
        // every enemy. A dead one is removed after its last paint, and i steps back so the element
        // that shifts into slot i is not skipped.
        for (int i = 0; i < enemies.size(); i++) {
            Turret t = (Turret) enemies.elementAt(i);
            if (!config.pauseMenuOpen && !config.gameOverMenuOpen && !config.shopOpen) {
                t.update(tick, player.x, player.y);
            }

            t.paint(g);
            if (!t.alive) {
                enemies.removeElementAt(i);
                i--;
                continue;
            }
            t = null;
        }
    }

    //渲染子弹(同时更新子弹)
    private void renderBullets(Graphics g) {
        // Same update, paint and in-place removal pattern as renderEnemies().
        for (int i = 0; i < bullets.size(); i++) {

            Bullet b = (Bullet) bullets.elementAt(i);
            if (!config.pauseMenuOpen && !config.gameOverMenuOpen && !config.shopOpen) {
                b.update();
            }

            b.paint(g);
            if (!b.alive) {
                bullets.removeElementAt(i);
                i--;
                continue;
            }
            b = null;
        }
    }

    //绘制特效(同时更新特效)
    private void renderEffects(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            EnemySprite ec = (EnemySprite) effects.elementAt(i);
            // A delayed effect is not painted while pauseTimer is positive, but it is still
            // updated.
            if (ec.pauseTimer <= 0) {
                ec.paint(g);
            }

            if (!config.pauseMenuOpen && !config.gameOverMenuOpen && !config.shopOpen) {
                ec.update();
            }


            if (!ec.alive) {
                effects.removeElementAt(i);
                i--;
                continue;
            }
            ec = null;
        }
    }

    private void renderParticles(Graphics g) {
        // Unlike the other lists there is no panel check here; render() is the only call each
        // emitter gets per frame.
        if (!config.particlesOn) return;
        for (int i = 0; i < particles.size(); i++) {
            ParticleEmitter pe = (ParticleEmitter) particles.elementAt(i);
            pe.render(g);


            if (!pe.active) {
                particles.removeElementAt(i);
                i--;
                System.out.println("移除粒子");
                continue;
            }
            pe = null;
        }
    }


    private void renderItems(Graphics g) {
        // Items are painted before they update, the reverse of effects.
        for (int i = 0; i < items.size(); i++) {
            Monster pu = (Monster) items.elementAt(i);
            pu.paint(g);
            if (!config.pauseMenuOpen && !config.gameOverMenuOpen && !config.shopOpen) {
                pu.update();
            }
            if (!pu.alive) {
                items.removeElementAt(i);
                i--;
                continue;
            }
            pu = null;
        }
    }

    //GUI绘制
    private final void renderHud(Graphics g) {
        // The HUD is hidden while any panel is open.
        if (config.pauseMenuOpen || config.gameOverMenuOpen || config.shopOpen) {
            return;
        }

        GameUtil.drawNumber(g, score, ScreenConfig.screenWidth-2, 2, numImage, 8, 11, Graphics.TOP | Graphics.RIGHT);
        GameUtil.drawImageSafe(g, iconImage, 2, 2, 0);
        GameUtil.drawImageSafe(g, buttonImage, 18, 6, Graphics.TOP | Graphics.LEFT);
        // The lives shown include config.revives and the bombs below include config.extraBombs,
        // the same pools that death handling and useBomb() draw from.
        GameUtil.drawNumber(g, player.lives + config.revives, 30, 5, numImage, 8, 11, Graphics.TOP | Graphics.LEFT);

        GameUtil.drawImageSafe(g, icon2Image, 2, ScreenConfig.screenHeight-1, Graphics.BOTTOM | Graphics.LEFT);
        GameUtil.drawImageSafe(g, buttonImage, 20, ScreenConfig.screenHeight-3, Graphics.LEFT | Graphics.BOTTOM);

        GameUtil.drawNumber(g, player.bombs + config.extraBombs, 32, ScreenConfig.screenHeight-14, numImage, 8, 11, Graphics.BOTTOM | Graphics.LEFT);


        if(GameConfig.mode==2 && config.levelNumber !=1){
            g.setColor(0xffea04);
            g.drawString("商店",ScreenConfig.screenWidth,ScreenConfig.screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
        }


        if (hintTimer > 0) {
            hintTimer--;
            // Alternates the two 14-pixel rows of tipImage: the top row on every third engine
            // frame, the second row otherwise.
            if (engine.getFrameCount() % 3 == 0) 
                GameUtil.drawSprite(g, tipImage, 0, 0, 60, 14, 0, ScreenConfig.halfWidth, ScreenConfig.thirdHeight, Graphics.VCENTER | Graphics.HCENTER);
            else
                GameUtil.drawSprite(g, tipImage, 0, 14, 60, 14, 0, ScreenConfig.halfWidth, ScreenConfig.thirdHeight, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            hintTimer = 0;
        }
        if (config.shieldTime > 0) {
            g.setColor(255, 255, 255);
            // shieldTime is in frames; times 40 divided by 1000 treats each frame as 40 ms, so 125
            // frames shows 5.
            g.drawString(""+config.shieldTime*40/1000,ScreenConfig.halfWidth,ScreenConfig.screenHeight-2,Graphics.BASELINE | Graphics.HCENTER);
        }


    }

    /**
     * Fills the screen white on even engine frames until six fills are done, so the flash spans
     * about 12 frames before the flag clears.
     */
    private void renderFlash(Graphics g) {
        if (flashFrame < 6) {
            if (engine.getFrameCount() % 2 == 0) {
                engine.fillScreen(g, 0xffffff);
                flashFrame++;
            }
        } else {
            flashFrame = 0;
            flashing = false;
        }
    }
    //----------------------------------------------------------

    //-----------------游戏逻辑控制-----------------
    private void updatePlayer() {
        // A dead player with lives or revives left reappears at half width, entryOffset below the
        // bottom, at speed 6 and blinking, with weapon level 5 under superWeapon or 0 otherwise,
        // and bombs refilled to startBombs.
        if ((player.lives > 0 || config.revives > 0) && !player.alive) { //重生部分，生成新的主角战机
            player.setPosition((ScreenConfig.halfWidth), ScreenConfig.screenHeight + GameConfig.entryOffset);
            player.speed = 6;

            player.alive = true;
            player.blinking = true;
            player.attacking = false;
            if (config.superWeapon) {
                player.weaponLevel = 5;
            } else {
                player.weaponLevel = 0;
            }
            player.bombs = GameConfig.startBombs;
            System.out.println("新建主角战机");
        }

        // The player climbs 2 pixels a tick until within the bottom tenth of the screen, then
        // attacking turns on unless a bomb is in progress. On a 320-high screen it climbs while y
        // > 288.
        if (!player.attacking) { //入场动画
            if (player.y > ScreenConfig.screenHeight-(ScreenConfig.screenHeight/10)) {
                player.y -= 2;
            } else if (!bombing) {
                player.attacking = true;
            }
        }
        // The bomb phase lasts 15 ticks, and a 15-frame shake of range 4 starts on the 15th.
        if (bombing) { //放完大招后震屏
            if (bombTimer < 15) {
                if (bombTimer == 14) {
                    shake(15, 4);
                }
                bombTimer++;
            } else {
                bombTimer = 0;
                bombing = false;
            }
        }
    }

    /**
     * Four passes in order: player bullets against enemies, enemy bullets against the player,
     * enemy bodies against the player, then items against the player.
     */
    private void checkCollisions() {
        for (int i = 0; i < bullets.size(); i++) {
            Bullet b = (Bullet) bullets.elementAt(i);
            if (b.kind == 0) { //0为玩家子弹,1为敌机子弹
                for (int j = 0; j < enemies.size(); j++) {
                    Turret t = (Turret) enemies.elementAt(j);
                    // Enemies with y at or below 0 are still entering from above and cannot be
                    // hit.
                    if (t.alive && t.y > 0 && b.collidesWith(t)) {
                        t.health -= b.damage;
                        if (t.health <= 0) { //消灭敌机
                            // A boss dies in 24 staggered blasts with a long vibration; others get
                            // a single explosion effect.
                            if (t.boss) { //Boss连续爆炸
                                for (int k = 0; k < 6; k++) {
                                    for (int l = 0; l < 4; l++) {
                                        spawnDelayedEffect(1, t.x + GameUtil.randomInt(-40, 40), t.y + GameUtil.randomInt(-30, 30), (byte) (k * 10 + l));
                                    }
                                }
                                GameUtil.vibrate(800);
                                bossDefeated = true;
                            } else {
                                spawnEffect(1, t.x, t.y);

                            }
                            t.alive = false;
                            score += t.points;
                            spawnItem(t.dropItem, t.x, t.y);
                            if (t.boss) bossDefeated = true;
                        } else {
                            spawnEffect(0, b.x, b.y);
                        }

                        b.alive = false;
                    }
                    t = null;
                }
            } else if (b.kind == 1) {
                // Enemy bullets are ignored while the player blinks or after the boss is down;
                // with the shield up they pass through and stay alive.
                if (player.alive && !player.blinking && !bossDefeated) {
                    if (b.collidesWith(player)) {
                        if (config.shieldTime <= 0) {
                            spawnEffect(1, player.x, player.y);
                            player.alive = false;
                            // Lives are spent before revives.
                            if (player.lives > 0) {
                                player.lives--;
                            } else {
                                config.revives--;
                            }

                            shake(15, 5);

                            b.alive = false;
                            dropWeaponItems();
                            GameUtil.vibrate(300);
                        }
                    }
                }
            }
            b = null;
        }
        if (!bossDefeated) {
            for (int i = 0; i < enemies.size(); i++) {
                Turret t = (Turret) enemies.elementAt(i);
                // Touching an enemy kills the player but leaves the enemy alive.
                if (player.alive && !player.blinking) {
                    if (player.collidesWith(t)) {
                        if (config.shieldTime <= 0) {
                            shake(15, 5);

                            spawnEffect(1, player.x, player.y);
                            player.alive = false;
                            if (player.lives > 0) {
                                player.lives--;
                            } else {
                                config.revives--;
                            }
                            dropWeaponItems();
                            GameUtil.vibrate(300);
                        }
                    }
                }
                t = null;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            Monster item = (Monster) items.elementAt(i);
            // A weapon item is always counted but raises weaponLevel only below maxWeaponLevel; a
            // bomb item adds one bomb without a cap.
            if (player.collidesWith(item)) {
                item.alive = false;
                switch (item.kind) {
                    case 1:
                        bonusCounts.weaponItems++;
                        if (player.weaponLevel < GameConfig.maxWeaponLevel) {
                            player.weaponLevel++;
                            hintTimer = 40;
                        }
                        break;
                    case 2:
                        bonusCounts.bombItems++;
                        player.bombs++;
                        break;

                    default:
                        break;
                }
            }
            item = null;
        }

    }

    //----------------------------------------------------------

    //-----------------游戏阶段控制-----------------
    private boolean advancePhase() {
        // With no lives or revives left, warning is set from phaseTimer 49, and on the call where
        // it equals 60, the 61st after lives ran out, music stops and the game-over menu opens.
        // Until then it returns false, so the running step goes on.
        if (player.lives <= 0 && config.revives <= 0) { //主角没有剩余生命
            if (phaseTimer > 48 && phaseTimer < 60) {
                warning = true;
            } else if (phaseTimer == 60) {
                if (config.musicSupported && config.musicOn) {
                    engine.stopSound();
                }

                config.gameOverMenuOpen = true;
                gameOverMenu = new GameMenu();
                state = stateGameOver;
                phaseTimer = 0;
                return true;
            }
            phaseTimer++;
            return false;
        }
        // After the boss falls, cleared is set from phaseTimer 59 and from 70 the player rises
        // speed + 2 pixels a tick; once above y -20 the level number advances, lives plus revives
        // go into bonusCounts and the clear panel opens.
        if (bossDefeated) {
            if (phaseTimer > 58 && phaseTimer < 70) {
                cleared = true;
            } else if (phaseTimer >= 70) {
                //主角飞出画面
                player.y -= player.speed + 2;
                if (player.y < -20) {
                    config.levelNumber++;
                    phaseTimer = 0;
                    System.out.println("过关");
                    bonusCounts.lives = player.lives + config.revives;
                    stageClearPanel = new StageClearPanel();

                    state = stateLevelClear;
                    return true;
                }
            }
            // The win tune starts once, on the tick phaseTimer is exactly 70, with musicLoops 1.
            if (phaseTimer == 70 && config.musicSupported && config.musicOn) {
                engine.stopSound();
                config.musicPath = "/music/win.mid";
                config.musicLoops = 1;
                engine.playSound(config.musicPath, config.musicLoops);
            }
            phaseTimer++;
        }
        return false;
    }


    //----------------------------------------------------------

    //-----------------游戏规划控制-----------------
    private void checkSchedule() {

        // On a schedule tick scrollSpeed jumps to 12 for the listed frames, then drops by 1 every
        // sixth engine frame down to 1. From tick 0 that is 50 frames at 12, then about 66 frames
        // to reach 1.
        for (int i = 0; i < stageSchedule.length; i++) {
            if (tick == stageSchedule[i][0]) {

                slowTimer = stageSchedule[i][1];
                MapLoader.scrollSpeed = 12;
            }
        }
        if (slowTimer > 0) {
            slowTimer--;
        } else {
            if (MapLoader.scrollSpeed > 1) {
                if (engine.getFrameCount() % 6 == 0) MapLoader.scrollSpeed--;
            }
        }
        // At tick 300 on level 2, in modes 1 or 2 and while config.music is false, the payment
        // canvas replaces the current display and PaymentCallback receives its outcome.
        if ((GameConfig.mode ==1||GameConfig.mode ==2) && config.levelNumber == 2 && tick == 300 && !config.music) {
            System.out.println("进入正版激活1");
            SmsPayCanvas zbpa = new SmsPayCanvas(GameMIDlet.getInstance(), GameEngine.getInstance().canvas, "133", "003", "00", "000", 4,
                    "【关卡激活】",
                    "开启关卡激活，激活后之后更多精彩关卡和强力BOSS等你挑战！",
                    "00000000000");
            zbpa.setListener(new PaymentCallback());
            Display.getDisplay(GameMIDlet.getInstance()).setCurrent(zbpa);
        }

    }


    /**
     * On death, spawns weapon items so that weaponLevel - 1 of them exist on screen. Weapon level
     * 4 with one such item already on screen spawns 4 - 1 - 1 = 2 more; at level 0 or 1 the loop
     * never runs.
     */
    private void dropWeaponItems() {
        //玩家死亡时释放道具
        int itemCount = 0;
        for (int j = 0; j < items.size(); j++) {
            Monster pu = (Monster) items.elementAt(j);
            if (pu.kind == 1) {
                itemCount++;
            }
        }
        for (int i = 0; i < player.weaponLevel - 1 - itemCount; i++) {
            spawnItem(1, player.x, player.y);
        }

    }

    /**
     * Needs a bomb in either pool and a live, attacking player with a life or revive left. It
     * spends player.bombs before config.extraBombs, deals 50 to every enemy, even those still
     * above the screen, kills those at or below 0 as bullet kills do, and clears all bullets on
     * both sides.
     */
    public final void useBomb() {
        if ((player.bombs <= 0 && config.extraBombs <= 0)) {
            return;
        }
        if ((player.lives <= 0 && config.revives <= 0) || !player.alive || !player.attacking) {
            return;
        }
        spawnEffect(2, player.x, player.y - 100);

        if (player.bombs <= 0) {
            config.extraBombs--;
        } else {
            player.bombs--;
        }

        // updatePlayer() ends bombing after 15 ticks and only then lets attacking, and so another
        // bomb, return.
        player.attacking = false;
        bombing = true;


        for (int j = 0; j < enemies.size(); j++) {
            Turret t = (Turret) enemies.elementAt(j);
            t.health -= 50; //大招固定伤害是50
            if (t.alive && t.health <= 0) {
                if (t.boss) { //Boss连续爆炸
                    for (int k = 0; k < 6; k++) {
                        for (int l = 0; l < 4; l++)
                            spawnDelayedEffect(1, t.x + GameUtil.randomInt(-40, 40), t.y + GameUtil.randomInt(-30, 30), (byte) (k * 10 + l));
                    }
                    GameUtil.vibrate(800);
                    bossDefeated = true;
                } else {
                    spawnEffect(1, t.x, t.y);
                }
                spawnItem(t.dropItem, t.x, t.y);
                t.alive = false;
                score += t.points;
            }
            t = null;
        }

        bullets.removeAllElements();
    }



    /**
     * Scans every event on every tick, so events may be in any order and several can share a tick.
     */
    public void spawnScheduledEnemies() {
        for (int i = 0; i < spawnEvents.length; i++) {
            if (spawnEvents[i].tick == tick) {
                System.out.println(tick + "-" + "addEnemy(" + spawnEvents[i].values[0] + " " + spawnEvents[i].values[1] + " " + spawnEvents[i].values[2] + " " + spawnEvents[i].values[3] + ")");
                spawnEnemy(spawnEvents[i].values[0], spawnEvents[i].values[1], spawnEvents[i].values[2], spawnEvents[i].values[3], spawnEvents[i].moves, spawnEvents[i].fires);
            }
        }
    }


    //----------------------------------------------------------

    Image overlayTile;
    /**
     * Rows of overlay drawn from each edge; renderOverlay() grows it every other frame up to half
     * of cellRows, and load() resets it.
     */
    int overlayRows;

    /**
     * Fills each column from the bottom edge upward and from the top edge downward, so the two
     * bands close toward the middle. With 11 rows growth stops at 11 / 2 = 5.
     */
    private void renderOverlay(Graphics g) {

        for (int i = 0; i < cellCols; i++) {
            for (int j = cellRows; j >= cellRows - overlayRows; j--) {

                g.drawImage(overlayTile, i * cellWidth, j * cellHeight, Graphics.LEFT | Graphics.TOP);
            }

            //部分屏幕尺寸需要多画一行
            if ((ScreenConfig.screenWidth == 208 && ScreenConfig.screenHeight == 208) ||
                    (ScreenConfig.screenWidth == 176 && ScreenConfig.screenHeight == 208) ||
                    (ScreenConfig.screenWidth == 128 && ScreenConfig.screenHeight == 128)) {
                for (int j = 0; j < overlayRows + 1; j++) {
                    g.drawImage(overlayTile, i * cellWidth, j * cellHeight, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                for (int j = 0; j < overlayRows; j++) {
                    g.drawImage(overlayTile, i * cellWidth, j * cellHeight, Graphics.LEFT | Graphics.TOP);
                }
            }

        }
        // Grows on even engine frames only while below half of the rows.
        if (overlayRows < cellRows / 2) { //50%
            if (engine.getFrameCount() % 2 == 0) {
                overlayRows++;
            }
        }

    }


    //-----------------对话控制-----------------
    char[][] dialogLines;
    /**
     * When set the dialog waits for a bomb key and checkTimeout() leaves it open; when clear it
     * closes after timeLimit.
     */
    boolean dialogPending;


    /**
     * The tick parameter shadows the static field; here it is the shake length in frames.
     */
    private void shake(int tick, int range) {
        shakeTime = tick;
        shakeRange = range;
        shaking = true;
    }

    /**
     * Moves scrollY by -range on even frames and +range on odd frames, so it swings between its
     * start and one range away; once the shake ends scrollY returns to 0.
     */
    private void updateShake() {
        if (shakeTime != -1) { //画布震动的时间设置
            if (shakeTime > 0) {
                shakeTime--;
            } else {
                shaking = false;
            }

        }
        if (shaking) {
            if (GameEngine.getInstance().getFrameCount() % 2 == 0) {
                MapLoader.scrollY -= shakeRange;
            } else {
                MapLoader.scrollY += shakeRange;
            }
        } else {
            MapLoader.scrollY = 0;
        }
    }

    /**
     * Compares the count before each increment, times the target frame time, with timeLimit. At 50
     * ms per frame the dialog closes when that count is 31, since 31 * 50 = 1550 > 1500.
     */
    private void checkTimeout() {
        if (dialogPending) return;
        if (frameCounter++ * engine.getTargetFrameTime() > timeLimit) {
            dialogLines = null;
            frameCounter = 0;
            GameUtil.releaseBuffer();
        }
    }

}
