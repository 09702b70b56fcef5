package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import midlet.GameMIDlet;

public class StartTest {
    @Test
    public void splashGivesWayThroughTheLoadingScreenToTheMusicPrompt() throws Exception {
        GameEngine engine = Game.start();
        Vector seen = new Vector();
        long end = System.currentTimeMillis() + 30000;
        while (!(Game.scene() instanceof MainMenuScreen) && System.currentTimeMillis() < end) {
            Scene shown = Game.scene();
            if (shown != null && !seen.contains(shown.getClass())) {
                seen.addElement(shown.getClass());
            }
            Thread.sleep(1);
        }
        assertEquals(SplashScene.class, seen.elementAt(0));
        assertEquals(LoadingScreen.class, seen.elementAt(1));
        Game.frames(2);
        assertEquals(0, ((MainMenuScreen) Game.scene()).state);
        Game.paint();

        // the MIDlet paused: "按任意键继续" until a key
        MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).pauseApp();
        MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).startApp();
        assertTrue(engine.waitingForInput);
        Game.paint();
        Game.press(Game.FIRE);
        Game.until("the game resumed", () -> !engine.waitingForInput);
        assertEquals(0, ((MainMenuScreen) Game.scene()).state);
        assertFalse(engine.waitingForInput);
    }
}
