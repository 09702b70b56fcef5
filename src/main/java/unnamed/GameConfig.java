/*
 * Holds one shared game configuration object plus static layout tables that depend on the screen.
 * getInstance creates the single instance on first use. initialize then builds a GameScene if none
 * exists, picks the particle cap from the screen width and sets the engine's gameActive flag.
 * configureLayout is static and reads ScreenConfig.screenMode and the static mode to fill the
 * layout fields, so it has to run after ScreenConfig is set up and before anything reads those
 * tables. loadScene sends every scene change through the loading screen: it switches to scene 7,
 * then stores the target scene on it.
 */
package unnamed;

public final class GameConfig {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static GameConfig instance;

    public String prefix = "ldxd_";
    /**
     * Built by string concatenation when the object is constructed, so a later change to prefix
     * does not update it.
     */
    public String fullName = prefix + "sms";
    /**
     * Fetched once at construction, so it keeps whatever GameEngine.getInstance returned at that
     * moment.
     */
    public GameEngine engine = GameEngine.getInstance();
    public GameScene level;
    public boolean active;
    public boolean enabled = true;
    /**
     * When this is 0, configureLayout raises startLives to 10 and startBombs to 6.
     */
    public static byte mode = 1;
    public byte variant = 0;
    public static int startLives = 4;
    public static byte startBombs = 4;
    public static byte maxWeaponLevel = 5;
    /**
     * Turret.update allows a turret to go this many pixels past any screen edge before it marks
     * the turret dead.
     */
    public static int margin = 150;
    public static int entryOffset = 60;
    public int levelNumber = 1;
    public final int slots = 7;
    /**
     * PauseMenu clears this when the player resumes play.
     */
    boolean pauseMenuOpen;
    boolean shopOpen;
    boolean gameOverMenuOpen;
    public boolean musicSupported = true;
    public boolean translucentEffects = true;
    public boolean particlesOn = true;
    public boolean fullColorImages = true;
    public boolean vibrate = true;
    // 3 on narrow screens, 5 from 240 pixels wide
    public int maxParticles;
    public boolean musicOn;
    boolean dirty;
    public String musicPath;
    public int musicLoops;
    public boolean sound;
    public boolean music;
    public boolean superWeapon;
    public int extraBombs;
    public int shieldTime;
    public int revives;
    // 屏幕适配参数
    public static int spawnTime;
    public static int[][] planePath;
    public static int[] titleY;
    public static int[][] leftSlots;
    public static int[][] centerSlots;
    public static int[][] rightSlots;
    public static int storyBackgroundY;
    public static int barHeight;
    public static int cg1X = 310;
    public static int cg2X = -65;
    public static int headerHeight;
    public static int footerHeight;

    /**
     * Synchronized, so two threads calling it at the same time cannot each create an instance.
     */
    public static final synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    /**
     * An existing level is kept, so a second call in a row reuses the first GameScene. A call
     * after clearLevel builds a fresh one.
     */
    public void initialize() {
        if (level == null) {
            level = new GameScene();
        }
        if (ScreenConfig.screenWidth >= 240) {
            maxParticles = 5;
        } else {
            maxParticles = 3;
        }
        engine.gameActive = true;
    }

    /**
     * Switches to scene 7 first and then casts the new current scene to LoadingScreen to store the
     * target. If scene 7 is not a LoadingScreen, the cast throws ClassCastException.
     */
    public void loadScene(byte scene) {
        engine.getSceneManager().switchTo(7);
        ((LoadingScreen) engine.getSceneManager().getCurrent()).nextScene = scene;
    }

    /**
     * Only drops the reference; the next initialize call creates a new GameScene.
     */
    public void clearLevel() {
        level = null;
    }

    /**
     * 根据屏幕模式和游戏模式配置布局参数
     */
    public static void configureLayout() {
        // Changes the static starting values for every later game. Calling this again in mode 0
        // just sets the same numbers.
        if (mode == 0) {
            startLives = 10;
            startBombs = 6;
        }

        // A screen mode with no case here leaves every layout field as it was. For the tables that
        // means null unless an earlier call set them, and cg1X and cg2X keep their initial 310 and
        // -65.
        switch (ScreenConfig.screenMode) {
            case 3:
            case 4:
                // For example, a 240-pixel-wide screen gives a bar height of 60.
                barHeight = ScreenConfig.screenWidth / 4;
                spawnTime = 10;
                cg1X = 250;
                cg2X = -85;
                headerHeight = 46;
                footerHeight = 45;
                storyBackgroundY = -20;
                // Eleven rows of three values. Modes 3 to 6 share this exact table, and titleY has
                // eleven entries to match.
                planePath = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                titleY = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};

                // Each slot table holds five x,y pairs on one shared y, and the three tables chain
                // together. The last left entry equals the first right entry, the last right entry
                // equals the first center entry, and the last center entry equals the first left
                // entry. The same pattern holds in every mode below.
                leftSlots = new int[][]{
                    {-50, 188}, {-90, 188}, {-130, 188}, {-170, 188}, {225, 188}
                };
                centerSlots = new int[][]{
                    {88, 188}, {58, 188}, {28, 188}, {-18, 188}, {-50, 188}
                };
                rightSlots = new int[][]{
                    {225, 188}, {178, 188}, {148, 188}, {118, 188}, {88, 188}
                };
                break;

            case 5:
                // Divides by 5 rather than 4, so a 240-pixel-wide screen gives 48 here.
                barHeight = ScreenConfig.screenWidth / 5;
                spawnTime = 15;
                cg1X = 280;
                cg2X = -85;
                headerHeight = 45;
                footerHeight = 40;
                storyBackgroundY = -40;
                planePath = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                titleY = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};
                leftSlots = new int[][]{
                    {-40, 184}, {-80, 184}, {-120, 184}, {-160, 184}, {248, 184}
                };
                centerSlots = new int[][]{
                    {104, 184}, {80, 184}, {40, 184}, {0, 184}, {-40, 184}
                };
                rightSlots = new int[][]{
                    {248, 184}, {208, 184}, {168, 184}, {128, 184}, {104, 184}
                };
                break;

            case 6:
            {
                barHeight = ScreenConfig.screenWidth / 5;
                storyBackgroundY = -40;
                spawnTime = 15;
                cg1X = 310;
                cg2X = -65;
                headerHeight = 90;
                footerHeight = 80;
                planePath = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                titleY = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};
                // The shared y for all fifteen slots; tall screens lift it from 296 to 283.
                int deckY = 296;
                if (ScreenConfig.tallScreen) {
                    deckY -= 13;
                }
                leftSlots = new int[][]{
                    {-40, deckY}, {-80, deckY}, {-120, deckY}, {-160, deckY}, {280, deckY}
                };
                centerSlots = new int[][]{
                    {120, deckY}, {80, deckY}, {40, deckY}, {0, deckY}, {-40, deckY}
                };
                rightSlots = new int[][]{
                    {280, deckY}, {240, deckY}, {200, deckY}, {160, deckY}, {120, deckY}
                };
                break;
            }

            case 7:
                // Fixed at 30 here instead of being derived from the screen width as in the other
                // modes.
                barHeight = 30;
                storyBackgroundY = -20;
                spawnTime = 15;
                cg1X = 360;
                cg2X = -65;
                headerHeight = 90;
                footerHeight = 80;
                // Unlike the other modes, the first row of this path has 40 as its third value
                // instead of 0.
                planePath = new int[][]{
                    {239, 144, 40}, {209, 114, 0}, {132, 100, 1},
                    {77, 92, 2}, {54, 85, 3}, {122, 76, 4},
                    {216, 88, 5}, {275, 89, 6}, {275, 90, 6},
                    {275, 89, 6}, {275, 90, 6}
                };
                titleY = new int[]{-50, -35, -20, -5, 10, 25, 30, 35, 50, 45, 48};
                leftSlots = new int[][]{
                    {-25, 215}, {-60, 215}, {-100, 215}, {-140, 215}, {340, 215}
                };
                centerSlots = new int[][]{
                    {160, 215}, {115, 215}, {70, 215}, {25, 215}, {-25, 215}
                };
                rightSlots = new int[][]{
                    {340, 215}, {295, 215}, {250, 215}, {205, 215}, {160, 215}
                };
                break;

            case 8:
                barHeight = ScreenConfig.screenWidth / 5;
                storyBackgroundY = -40;
                // Twice the spawn time used by modes 5 to 7.
                spawnTime = 30;
                cg1X = 360;
                cg2X = -65;
                headerHeight = 90;
                footerHeight = 80;
                planePath = new int[][]{
                    {259, 214, 0}, {219, 194, 0}, {142, 170, 1},
                    {97, 162, 2}, {74, 155, 3}, {132, 146, 4},
                    {226, 158, 5}, {285, 159, 6}, {285, 162, 6},
                    {285, 159, 6}, {285, 162, 6}
                };
                titleY = new int[]{-60, -40, -20, -10, 10, 30, 50, 55, 60, 65, 68};
                leftSlots = new int[][]{
                    {-20, 320}, {-70, 320}, {-120, 320}, {-220, 320}, {380, 320}
                };
                centerSlots = new int[][]{
                    {180, 320}, {130, 320}, {80, 320}, {30, 320}, {-20, 320}
                };
                rightSlots = new int[][]{
                    {380, 320}, {330, 320}, {280, 320}, {230, 320}, {180, 320}
                };
                break;

            default:
                break;
        }
    }
}
