package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SMS edition: the shop and the paid revive, which go through Overlay and never get a paid answer. */
public class ShopTest {
    private static GameConfig config;

    @BeforeClass
    public static void startTheSmsEdition() {
        GameConfig.mode = 2;
        Game.startAtMenu(false);
        config = GameConfig.getInstance();
    }

    @Test
    public void shopChoicesAnswerUnpaidAndGrantNothing() throws Exception {
        GameScene level = Game.level(3);
        int bombs = config.extraBombs;
        Game.press(Game.SOFT_RIGHT);
        assertEquals(level.stateShop, level.state);
        PurchaseDialog shop = (PurchaseDialog) Game.field(level, "shop");
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Overlay prompt = (Overlay) Game.field(shop, "effect");
        assertTrue(prompt.shown);
        Game.press(Game.UP);
        assertTrue(prompt.shown);
        Game.press(Game.FIRE);
        assertFalse(prompt.shown);
        assertFalse(prompt.getFinished());
        Game.until("the shop back", () -> Game.field(shop, "effect") == null);
        assertEquals(bombs, config.extraBombs);
        assertEquals(level.stateShop, level.state);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(level.stateRunning, level.state);
    }

    @Test
    public void continueAfterLevelOneIsFreeOnceThenPaidAndUnpaid() throws Exception {
        GameScene level = Game.level(3);
        config.variant = 0;
        Game.loseLastLife(level, 0, 1);
        Game.press(Game.FIRE);
        assertEquals(level.stateRunning, level.state);
        assertEquals(1, config.variant);

        Game.loseLastLife(level, 0, 1);
        GameMenu menu = (GameMenu) Game.field(level, "gameOverMenu");
        Game.press(Game.FIRE);
        assertTrue(((Overlay) Game.field(menu, "popup")).shown);
        Game.press(Game.SOFT_RIGHT);
        Game.until("the unpaid answer", () -> Game.field(menu, "popup") == null);
        assertEquals(level.stateGameOver, level.state);
        assertEquals(0, config.revives);
    }

    @Test
    public void itemsBoughtEarlierAreReadBackAtTheNextStart() throws Exception {
        NamedRecordStore store = new NamedRecordStore();
        store.open("sms");
        DataOutputStream out = store.openWriter("superpower", false);
        out.writeBoolean(true);
        store.commit("superpower");
        out = store.openWriter("bisha", false);
        out.writeInt(3);
        store.commit("bisha");
        out = store.openWriter("fuhuo", false);
        out.writeInt(2);
        store.commit("fuhuo");

        GameEngine.getInstance().menuShown = false;
        Game.loadScene(2);
        Game.until("the menu as at the next start", () -> Game.scene() instanceof MainMenuScreen && GameEngine.getInstance().menuShown);
        assertTrue(config.superWeapon);
        assertEquals(3, config.extraBombs);
        assertEquals(2, config.revives);
        GameScene level = Game.level(3);
        assertEquals(5, level.player.weaponLevel);
        assertEquals(GameConfig.startLives + 2, level.player.lives + config.revives);
        assertEquals(GameConfig.startBombs + 3, level.player.bombs + config.extraBombs);
    }
}
