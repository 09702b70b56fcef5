/*
 * Holds the current scene and replaces it by id. switchTo clears input, tears down any current
 * scene, builds the scene for ids 1, 2, 3, 4 or 7 and calls its load.
 */
package unnamed;

public final class SceneManager implements Navigator {

    GameEngine engine = GameEngine.getInstance();
    private Scene current;

    public void start() {
        // 40 ms per frame targets 25 frames per second; scene 1 is the first one shown.
        engine.setTargetFrameTime(40);
        switchTo(1);
    }

    public void pause() {
        if (current != null) {
            current.unload();
        }
    }

    public void resume() {
    }

    public void destroy() {
    }

    public Scene getCurrent() {
        return this.current;
    }

    public void switchTo(int id) {
        engine.clearInput();
        engine.setInputBlocked(false);
        if (current != null) {
            if (GameConfig.getInstance().musicOn) {
                engine.stopSound();
            }
            engine.gameActive = false;
            current.unload();
            current = null;
            // Runs after the old scene is unloaded and dereferenced, so it can be collected before
            // the new one allocates.
            System.gc();
        }
        switch (id) {
            case 1:
                current = new SplashScene();
                break;
            case 2:
                current = new MainMenuScreen();
                break;
            case 3:
                current = new StoryScene();
                break;
            case 4:
                // Id 4 reuses the level object GameConfig holds after initialize instead of
                // constructing a scene.
                GameConfig.getInstance().initialize();
                current = GameConfig.getInstance().level;
                break;
            case 7:
                current = new LoadingScreen();
                break;
        }
        current.load();
    }
}
