package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless mode inside the test JVM and drives it with device keys. */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds() throws Exception;
    }

    private static GameEngine engine;

    /** Starts the MIDlet once a JVM; it begins at its splash. */
    static synchronized GameEngine start() {
        if (engine == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "midlet.GameMIDlet"});
            engine = GameEngine.getInstance();
        }
        return engine;
    }

    /** Starts the MIDlet and answers the music prompt: left soft key on, right soft key off. */
    static GameEngine startAtMenu(boolean music) {
        start();
        until("the music prompt", () -> scene() instanceof MainMenuScreen && ((MainMenuScreen) scene()).state == 0);
        press(music ? SOFT_LEFT : SOFT_RIGHT);
        return engine;
    }

    static Scene scene() {
        Navigator navigator = GameEngine.getInstance().getSceneManager();
        return navigator == null ? null : navigator.getCurrent();
    }

    static void until(String what, Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    fail("never saw " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    static void frames(int count) {
        int end = engine.getFrameCount() + count;
        until(count + " frames", () -> engine.getFrameCount() >= end);
    }

    /** Holds a key down for two frames, as a player's short press. */
    static void press(int key) {
        engine.canvas.keyPressed(key);
        frames(2);
        engine.canvas.keyReleased(key);
        frames(1);
    }

    /** Runs {@code step} while the engine holds still between frames, as if it came from the game's own loop. */
    static void betweenFrames(Runnable step) {
        engine.waitingForInput = true;
        frames(2);
        step.run();
        engine.waitingForInput = false;
    }

    /** GameConfig.loadScene between frames. */
    static void loadScene(int scene) {
        betweenFrames(() -> GameConfig.getInstance().loadScene((byte) scene));
    }

    /** The main menu at its entry list, as the program goes back to it. */
    static MainMenuScreen menu() {
        loadScene(2);
        until("the main menu", () -> scene() instanceof MainMenuScreen && ((MainMenuScreen) scene()).state == 2);
        return (MainMenuScreen) scene();
    }

    /** Starts level {@code level} through the program's own loading screen. */
    static GameScene level(int level) {
        GameConfig.getInstance().levelNumber = level;
        loadScene(4);
        GameScene scene = loaded(level);
        until("the player in place", () -> scene.player.attacking);
        return scene;
    }

    /** Waits until the program has loaded level {@code level}: its player made and its first tick run. */
    static GameScene loaded(int level) {
        until("level " + level, () -> scene() instanceof GameScene && ((GameScene) scene()).player != null && GameScene.tick > 0);
        return (GameScene) scene();
    }

    /** {@code shots} enemy shots standing on the player at once, as the level scripts fire them. */
    static void shootPlayer(GameScene level, int shots) {
        until("the player open to hits", () -> level.player.alive && !level.player.blinking);
        for (int i = 0; i < shots; i++) {
            Bullet shot = new Bullet(GameScene.bulletTemplates[1]);
            shot.kind = 1;
            shot.x = shot.startX = level.player.x;
            shot.y = shot.startY = level.player.y;
            GameScene.bullets.addElement(shot);
        }
    }

    /** Leaves the player {@code lives} and {@code revives} (the bought ones, spent after the lives), then the last goes. */
    static void loseLastLife(GameScene level, int lives, int revives) {
        level.player.lives = lives;
        GameConfig.getInstance().revives = revives;
        shootPlayer(level, 1);
        until("game over", () -> level.state == level.stateGameOver);
    }

    /** Paints the current frame as the canvas does, so drawing faults show; not in a level, whose painting moves its sprites. */
    static void paint() {
        engine.paint(Image.createImage(240, 320).getGraphics());
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The loop count MidiPlayer last asked for: -1 a looping tune, 1 after a stop. */
    static int tuneLoops() throws Exception {
        return ((Integer) field(MidiPlayer.getInstance(), "loopCount")).intValue();
    }
}
