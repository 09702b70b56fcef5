package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: sprite frames and hits, the level script, translucent panels, SMS pay settings. */
public class RulesTest {
    @BeforeClass
    public static void startTheHost() {
        Game.start();
    }

    @Test
    public void spriteActionsLoopTheirFramesAndHitsAreFrameRectangles() {
        Turret boss = new Turret("boss0");
        assertEquals(21, boss.getFrameCount());
        boss.setFrame(19);
        assertFalse(boss.isActionDone());
        boss.nextFrame();
        assertTrue(boss.isActionDone());
        boss.nextFrame();
        assertEquals(0, boss.getFrame());
        boss.setFrame(5);
        boss.setAction(1);
        assertEquals(0, boss.getFrame());
        assertEquals(1, boss.getFrameCount());

        Turret copy = new Turret(boss);
        assertEquals(0, copy.getAction());
        assertTrue(copy.alive);
        PlayerSprite player = new PlayerSprite("role1");
        player.setPosition(100, 100);
        copy.setPosition(100 + 12 + 40 - 1, 100);
        assertTrue(player.collidesWith(copy));
        copy.setPosition(100 + 12 + 40, 100);
        assertFalse(player.collidesWith(copy));
        assertFalse(copy.collidesWith(player));
    }

    @Test(timeout = 20000)
    public void levelScriptBecomesSpawnEventsWithMovesAndFire() {
        GameConfig config = GameConfig.getInstance();
        GameScene scene = config.level == null ? new GameScene() : config.level;
        config.level = scene;
        MapLoader loader = new MapLoader(1);
        DataBlock boss = scene.spawnEvents[scene.spawnEvents.length - 1];
        assertEquals(1200, boss.tick);
        assertArrayEquals(new int[] {4, 1, 900, 0}, boss.values);
        assertArrayEquals(new int[] {1310, 4, 0}, boss.moves[1]);
        assertArrayEquals(new int[] {1400, 4, 2, 4}, boss.fires[2]);
        assertEquals(60, scene.spawnEvents[0].tick);

        loader.loadObjects(8); // waves that end in spaces
        assertEquals(2, scene.spawnEvents.length);
        assertArrayEquals(new int[] {1300, 4, 2, 4}, scene.spawnEvents[1].fires[0]);
    }

    @Test
    public void filledImagesCarryTheAlphaOnEveryPixel() {
        Image image = GameUtil.createFilledImage(3, 2, 0x24444f, 0x5f000000);
        int[] pixels = new int[6];
        image.getRGB(pixels, 0, 3, 0, 0, 3, 2);
        for (int i = 0; i < pixels.length; i++) {
            assertEquals(0x5f24444f, pixels[i]);
        }
    }

    @Test
    public void payInfoComesFromDcnForEvenPricesWithACode() {
        PayInfo info = SmsCodeUtil.createPayInfo("133", "003", "00", "000", 4);
        assertEquals("00000", info.getChargeNumber());
        assertEquals("00000" + "133" + "003" + "00" + "000" + "000", info.getChargeContent());
        assertEquals(4, info.getPrice());
        assertEquals(1, info.getCount());
        int[] refused = {3, 6, 32};
        for (int i = 0; i < refused.length; i++) {
            try {
                SmsCodeUtil.createPayInfo("133", "003", "00", "000", refused[i]);
                fail("price " + refused[i] + " accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            SmsCodeUtil.createPayInfo("13", "003", "00", "000", 4);
            fail("a two-digit maker id accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
