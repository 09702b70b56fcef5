package unnamed;

public final class GameConfig {
    private static GameConfig instance;

    public String prefix = "ldxd_";
    public String fullName = prefix + "sms";
    public GameEngine engine = GameEngine.getInstance();
    public GameScene level;
    public boolean active;
    public boolean enabled = true;
    public static byte mode = 1;
    public byte variant = 0;
    public static int rows = 4;
    public static byte tier = 4;
    public static byte stage = 5;
    public static int margin = 150;
    public static int timeout = 60;
    public int difficulty = 1;
    public final int slots = 7;
    boolean ready;
    boolean done;
    boolean locked;
    public boolean soundOn = true;
    public boolean vibrate = true;
    public boolean hints = true;
    public boolean tutorial = true;
    public boolean autoSave = true;
    // 3 on narrow screens, 5 from 240 pixels wide
    public int hudScale;
    public boolean debug;
    boolean dirty;
    public String label;
    public int score;
    public boolean sound;
    public boolean music;
    public boolean touch;
    public int scrollX;
    public int scrollY;
    public int speed;
    // 屏幕适配参数
    public static int spawnTime;
    public static int[][] hotspots;
    public static int[] offsets;
    public static int[][] leftSlots;
    public static int[][] centerSlots;
    public static int[][] rightSlots;
    public static int gravityOffset;
    public static int cellSize;
    public static int timerLimit = 310;
    public static int yOffset = -65;
    public static int headerHeight;
    public static int footerHeight;

    public static final synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public void initialize() {
        if (level == null) {
            level = new GameScene();
        }
        if (ScreenConfig.screenWidth >= 240) {
            hudScale = 5;
        } else {
            hudScale = 3;
        }
        engine.gameActive = true;
    }

    public void setTrack(byte track) {
        engine.getSceneManager().switchTo(7);
        ((LoadingScreen) engine.getSceneManager().getCurrent()).choice = track;
    }

    public void clearLevel() {
        level = null;
    }

    /**
     * 根据屏幕模式和游戏模式配置布局参数
     */
    public static void configureLayout() {
        if (mode == 0) {
            rows = 10;
            tier = 6;
        }

        switch (ScreenConfig.screenMode) {
            case 3:
            case 4:
                cellSize = ScreenConfig.screenWidth / 4;
                spawnTime = 10;
                timerLimit = 250;
                yOffset = -85;
                headerHeight = 46;
                footerHeight = 45;
                gravityOffset = -20;
                hotspots = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                offsets = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};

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
                cellSize = ScreenConfig.screenWidth / 5;
                spawnTime = 15;
                timerLimit = 280;
                yOffset = -85;
                headerHeight = 45;
                footerHeight = 40;
                gravityOffset = -40;
                hotspots = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                offsets = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};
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
                cellSize = ScreenConfig.screenWidth / 5;
                gravityOffset = -40;
                spawnTime = 15;
                timerLimit = 310;
                yOffset = -65;
                headerHeight = 90;
                footerHeight = 80;
                hotspots = new int[][]{
                    {199, 204, 0}, {169, 184, 0}, {92, 160, 1},
                    {47, 152, 2}, {14, 145, 3}, {82, 136, 4},
                    {176, 148, 5}, {235, 149, 6}, {235, 152, 6},
                    {235, 149, 6}, {235, 152, 6}
                };
                offsets = new int[]{-40, -25, -10, 5, 20, 35, 40, 45, 60, 55, 58};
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
                cellSize = 30;
                gravityOffset = -20;
                spawnTime = 15;
                timerLimit = 360;
                yOffset = -65;
                headerHeight = 90;
                footerHeight = 80;
                hotspots = new int[][]{
                    {239, 144, 40}, {209, 114, 0}, {132, 100, 1},
                    {77, 92, 2}, {54, 85, 3}, {122, 76, 4},
                    {216, 88, 5}, {275, 89, 6}, {275, 90, 6},
                    {275, 89, 6}, {275, 90, 6}
                };
                offsets = new int[]{-50, -35, -20, -5, 10, 25, 30, 35, 50, 45, 48};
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
                cellSize = ScreenConfig.screenWidth / 5;
                gravityOffset = -40;
                spawnTime = 30;
                timerLimit = 360;
                yOffset = -65;
                headerHeight = 90;
                footerHeight = 80;
                hotspots = new int[][]{
                    {259, 214, 0}, {219, 194, 0}, {142, 170, 1},
                    {97, 162, 2}, {74, 155, 3}, {132, 146, 4},
                    {226, 158, 5}, {285, 159, 6}, {285, 162, 6},
                    {285, 159, 6}, {285, 162, 6}
                };
                offsets = new int[]{-60, -40, -20, -10, 10, 30, 50, 55, 60, 65, 68};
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
