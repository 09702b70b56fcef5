/*
 * Lifecycle and scene-switching contract for a scene manager that selects scenes by integer id.
 */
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

    Scene getCurrent();

    void switchTo(int id);
}
