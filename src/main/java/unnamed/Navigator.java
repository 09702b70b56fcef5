package unnamed;

/**
 * 场景管理器
 */
public interface Navigator {

    /**
     * 开始入口
     */
    void start();

    void pause();

    void resume();

    void destroy();

    GameScene2 getCurrent();

    void switchTo(int id);
}
