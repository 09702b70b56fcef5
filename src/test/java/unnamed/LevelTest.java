package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
    private static GameConfig config;

    @BeforeClass
    public static void startWithMusic() {
        Game.startAtMenu(true);
        config = GameConfig.getInstance();
    }

    /** Steers the player with the arrow keys until {@code done}; only sideways when {@code sideways}. */
    private static void steer(GameScene level, Sprite target, boolean sideways, Game.Condition done) throws Exception {
        GameScreen canvas = GameEngine.getInstance().canvas;
        int held = 0;
        long end = System.currentTimeMillis() + 30000;
        while (!done.holds()) {
            assertTrue("steering timed out", System.currentTimeMillis() < end);
            int dx = target.x - level.player.x;
            int dy = sideways ? 0 : target.y - level.player.y;
            int key = Math.abs(dx) > 4 ? (dx < 0 ? Game.LEFT : Game.RIGHT) : Math.abs(dy) > 4 ? (dy < 0 ? Game.UP : Game.DOWN) : 0;
            if (key != held) {
                if (held != 0) {
                    canvas.keyReleased(held);
                }
                if (key != 0) {
                    canvas.keyPressed(key);
                }
                held = key;
            }
            Game.frames(1);
        }
        if (held != 0) {
            canvas.keyReleased(held);
        }
    }

    private static Vector list(GameScene level, String name) throws Exception {
        return (Vector) Game.field(level, name);
    }

    @Test
    public void wavesEnterOnTheirTickShotsKillAndItemsRaiseTheWeapon() throws Exception {
        GameScene level = Game.level(1);
        assertEquals("/music/rank1.mid", config.musicPath);
        assertTrue(GameScene.tick < 60);
        assertTrue(GameScene.bullets.size() > 0);
        Game.until("the first wave", () -> GameScene.enemies.size() > 0);
        assertTrue(GameScene.tick <= 62);
        Turret enemy = (Turret) GameScene.enemies.elementAt(0);
        assertEquals(30, enemy.health);
        int mapX = MapLoader.scrollX;
        steer(level, enemy, true, () -> enemy.health < 30);
        assertTrue(MapLoader.scrollX != mapX);
        enemy.health = 1;
        level.player.addShot(0, enemy.x, enemy.y, 270);
        level.player.addShot(0, enemy.x, enemy.y, 270);
        Game.until("the enemy shot down", () -> !GameScene.enemies.contains(enemy));
        assertEquals(200, level.score);
        Game.until("the explosion over", () -> list(level, "effects").isEmpty());

        Vector items = list(level, "items");
        Game.until("the item it drops", () -> !items.isEmpty());
        Monster item = (Monster) items.elementAt(0);
        steer(level, item, false, () -> !item.alive);
        assertEquals(1, level.player.weaponLevel);
        assertEquals(1, level.bonusCounts.weaponItems);

        int lives = level.player.lives;
        Game.shootPlayer(level, 2);
        Game.until("the player hit", () -> level.player.lives < lives);
        assertTrue(level.shaking);
        Game.until("the respawn", () -> level.player.alive);
        assertEquals(lives - 1, level.player.lives);
        assertTrue(level.player.blinking);

        GameScreen canvas = GameEngine.getInstance().canvas;
        canvas.pointerPressed(10, GameScreen.height / 2);
        canvas.pointerReleased(10, GameScreen.height / 2 + 60);
        assertEquals(0, GameScreen.keyState & 16384);
        Game.until("spent bullets dropped", () -> GameScene.bullets.size() < 40);
    }

    @Test
    public void bombHitsEveryEnemyForFiftyAndClearsTheBullets() throws Exception {
        GameScene level = Game.level(1);
        Game.until("the first wave", () -> GameScene.enemies.size() > 0);
        Turret enemy = (Turret) GameScene.enemies.elementAt(0);
        enemy.health = 120;
        int bombs = level.player.bombs;
        Game.press(Game.FIRE);
        assertEquals(bombs - 1, level.player.bombs);
        assertEquals(70, enemy.health);
        assertTrue(level.bombing);
        Game.until("the screen shaking", () -> level.shaking);
        Game.until("the bomb over", () -> !level.bombing && level.player.attacking);

        level.player.bombs = 0;
        config.extraBombs = 0;
        Game.press('5');
        assertEquals(0, level.player.bombs);
        assertFalse(level.bombing);
        assertEquals(70, enemy.health);
    }

    /** Brings the level's boss in, fights it to its loops of fire and shoots it down. */
    private static void defeatBoss(GameScene level, int bossTick) throws Exception {
        config.shieldTime = 1500;
        GameScene.tick = bossTick - 5;
        Game.until("the boss", () -> GameScene.enemies.size() > 0 && ((Turret) GameScene.enemies.lastElement()).boss);
        Turret boss = (Turret) GameScene.enemies.lastElement();
        assertTrue(boss.health >= 800);
        int firstShot = boss.fires[0][0];
        Game.until("the boss firing again", () -> boss.fires[0][0] > firstShot);
        boss.health = 1;
        Game.until("the boss down", () -> level.bossDefeated);
        config.shieldTime = 0;
    }

    @Test
    public void bossFiresInLoopsAndItsFallLeadsToTheTallyAndTheNextStory() throws Exception {
        GameScene level = Game.level(1);
        defeatBoss(level, 1200);
        Game.until("the tally", () -> level.state == level.stateLevelClear);
        assertEquals("/music/win.mid", config.musicPath);
        assertEquals(2, config.levelNumber);
        assertEquals(level.player.lives + config.revives, level.bonusCounts.lives);
        Game.until("the next story", () -> Game.scene() instanceof StoryScene);
        Game.press(Game.FIRE);
        Game.loaded(2);
        assertEquals("/music/rank2.mid", config.musicPath);
    }

    @Test
    public void gameOverOffersContinueReplayAndTheMainMenu() throws Exception {
        GameScene level = Game.level(1);
        Game.loseLastLife(level, 1, 0);
        assertEquals("/music/over.mid", config.musicPath);
        Game.press(Game.FIRE);
        assertEquals(level.stateRunning, level.state);
        assertEquals(GameConfig.startLives, level.player.lives);

        Game.loseLastLife(level, 1, 0);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.until("the level again", () -> Game.scene() == level && level.state == level.stateRunning && GameScene.tick < 30);

        Game.loseLastLife(level, 1, 0);
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(level.stateGameOver, level.state);
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_LEFT);
        Game.until("the main menu", () -> Game.scene() instanceof MainMenuScreen);
        assertEquals(1, config.levelNumber);
    }

    @Test
    public void continueIsOfferedOnLevelOneOnly() throws Exception {
        GameScene level = Game.level(2);
        Game.loseLastLife(level, 1, 0);
        GameMenu menu = (GameMenu) Game.field(level, "gameOverMenu");
        int[] keys = {Game.UP, Game.DOWN, Game.DOWN, Game.DOWN};
        int[] rows = {2, 1, 2, 1};
        assertEquals(1, Game.field(menu, "cursor"));
        for (int i = 0; i < keys.length; i++) {
            Game.press(keys[i]);
            assertEquals(rows[i], Game.field(menu, "cursor"));
        }
    }

    @Test
    public void clearingLevelSevenRollsTheCreditsThenTheMainMenu() throws Exception {
        GameScene level = Game.level(7);
        defeatBoss(level, 1200);
        Game.until("the ending", () -> Game.scene() instanceof StoryScene);
        assertEquals(8, config.levelNumber);
        StoryScene ending = (StoryScene) Game.scene();
        Game.frames(10);
        Game.press(Game.FIRE);
        Game.until("游戏通关", () -> ((Boolean) Game.field(ending, "finished")).booleanValue());
        Game.paint();
        Game.press(Game.SOFT_RIGHT);
        Game.until("the main menu", () -> Game.scene() instanceof MainMenuScreen);
        assertEquals(1, config.levelNumber);
    }
}
