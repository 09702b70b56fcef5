package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import midlet.GameMIDlet;

public class QuitTest {
    @Test
    public void exitAndMoreGamesAskFirstThenOpenTheUrlAndQuit() throws Exception {
        Vector messages = new Vector();
        Message.addListener((level, title, text, thrown) -> messages.addElement(text));
        Game.startAtMenu(false);
        MainMenuScreen menu = (MainMenuScreen) Game.scene();
        Game.press(Game.LEFT);
        Game.press(Game.FIRE);
        assertEquals(10, menu.state);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, menu.state);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(9, menu.state);
        Game.paint();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, menu.state);

        Game.press(Game.FIRE);
        GameMIDlet midlet = GameMIDlet.getInstance();
        GameEngine.getInstance().canvas.keyPressed(Game.SOFT_LEFT);
        Game.until("the URL opened", () -> messages.toString().indexOf("http://down.portal.example/cp/pvd-dtl-133") != -1);
        Game.until("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
