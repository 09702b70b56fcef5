package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import midlet.GameMIDlet;

public class ActivationTest {
    private static Display display() {
        return Display.getDisplay(GameMIDlet.getInstance());
    }

    private static boolean activationKept() {
        NamedRecordStore store = new NamedRecordStore();
        store.open("sms");
        try {
            return store.openReader("ldactivation").readBoolean();
        } catch (Exception missing) {
            return false;
        }
    }

    @Test
    public void levelTwoStopsAtTick300ForAnUnpaidPayScreenAndStartsAgainUntilAPaidAnswerIsKept() throws Exception {
        GameEngine engine = Game.startAtMenu(false);
        GameConfig config = GameConfig.getInstance();
        GameScene level = Game.level(2);
        GameScene.tick = 290;
        Game.until("the pay screen", () -> display().getCurrent() instanceof SmsPayCanvas);
        assertTrue(GameScene.tick > 300 && GameScene.tick < 305);
        SmsPayCanvas pay = (SmsPayCanvas) display().getCurrent();
        PayInfo info = (PayInfo) Game.field(pay, "payInfo");
        assertEquals("本次激活需支付4元（示例，不发送短信）", info.getPrompt());
        pay.paint(Image.createImage(240, 320).getGraphics());
        Game.until("the game paused", () -> engine.waitingForInput);

        pay.keyPressed(Game.SOFT_LEFT);
        assertFalse(config.music);
        assertFalse(activationKept());
        Game.until("the game canvas back", () -> display().getCurrent() == engine.canvas);
        assertTrue(engine.waitingForInput);
        Game.press(Game.FIRE);
        Game.until("level 2 again", () -> Game.scene() == level && GameScene.tick > 0 && GameScene.tick < 100);
        PayInfo kept = SaveStore.readSave("133", "003", "00", "000", 4);
        assertEquals(info.getChargeContent(), kept.getChargeContent());

        // only a test's own call answers paid
        new PaymentCallback().onStateChanged(true);
        assertTrue(activationKept());
        config.music = false;
        engine.menuShown = false;
        Game.loadScene(2);
        Game.until("the menu as at the next start", () -> Game.scene() instanceof MainMenuScreen && engine.menuShown);
        assertTrue(config.music);
        Game.level(2);
        GameScene.tick = 290;
        Game.until("tick 320", () -> GameScene.tick >= 320);
        if (display().getCurrent() != engine.canvas) {
            fail("the pay screen came although level 2 is activated");
        }
        assertNotNull(Game.scene());
    }
}
