package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    private static GameConfig config;

    @BeforeClass
    public static void startWithMusic() throws Exception {
        Game.startAtMenu(true);
        config = GameConfig.getInstance();
        assertTrue(config.musicOn);
        assertEquals("/music/title.mid", config.musicPath);
        assertEquals(-1, Game.tuneLoops());
    }

    private static int selected(MainMenuScreen menu) throws Exception {
        return ((Integer) Game.field(menu, "selectedIndex")).intValue();
    }

    /** Fire stops the tune and turns music off, then turns it on and loops the tune again. */
    private static void fireTogglesTheTune() throws Exception {
        Game.press(Game.FIRE);
        assertFalse(config.musicOn);
        assertEquals(1, Game.tuneLoops());
        Game.press(Game.FIRE);
        assertTrue(config.musicOn);
        assertEquals(-1, Game.tuneLoops());
    }

    @Test
    public void settingsToggleTheTitleTune() throws Exception {
        MainMenuScreen menu = Game.menu();
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(5, menu.state);
        Game.frames(5);
        Game.paint();
        fireTogglesTheTune();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, menu.state);
    }

    @Test
    public void entriesCycleAndWrapAtBothEnds() throws Exception {
        MainMenuScreen menu = Game.menu();
        assertEquals(0, selected(menu));
        Game.press(Game.LEFT);
        assertEquals(5, selected(menu));
        Game.paint();
        Game.press(Game.DOWN);
        assertEquals(0, selected(menu));
        Game.press('6');
        assertEquals(1, selected(menu));
        Game.press('4');
        Game.press(Game.UP);
        assertEquals(5, selected(menu));
        Game.press('5');
        assertEquals(10, menu.state);
        Game.paint();
        Game.press(Game.SOFT_RIGHT);
        assertEquals(2, menu.state);
    }

    @Test
    public void helpAndAboutScrollAndReturn() throws Exception {
        MainMenuScreen menu = Game.menu();
        int[] pages = {3, 4};
        int[] states = {6, 7};
        for (int i = 0; i < pages.length; i++) {
            for (int step = 0; step < pages[i]; step++) {
                Game.press(Game.RIGHT);
            }
            Game.press(Game.FIRE);
            assertEquals(states[i], menu.state);
            Game.press(Game.DOWN);
            int scrolled = ((Integer) Game.field(menu, "textScroll")).intValue();
            assertTrue(scrolled > 0);
            Game.paint();
            Game.press(Game.UP);
            assertTrue(((Integer) Game.field(menu, "textScroll")).intValue() < scrolled);
            Game.press(Game.SOFT_RIGHT);
            assertEquals(2, menu.state);
            assertEquals(0, ((Integer) Game.field(menu, "textScroll")).intValue());
            Game.press(Game.LEFT);
            while (selected(menu) != 0) {
                Game.press(Game.RIGHT);
            }
        }
    }

    @Test
    public void storyAdvancesLineByLineAndFireSkipsToTheLevel() throws Exception {
        config.levelNumber = 1;
        Game.menu();
        Game.press(Game.FIRE);
        Game.until("the story", () -> Game.scene() instanceof StoryScene);
        StoryScene story = (StoryScene) Game.scene();
        Game.paint();
        Game.until("the second line", () -> ((Integer) Game.field(story, "scrollY")).intValue() == 1);
        Game.paint();
        Game.betweenFrames(() -> {
            GameScreen.keyState = 65536; // fire held
            story.handleInput();
            story.render(Image.createImage(240, 320).getGraphics()); // a repaint the system asks for before the next tick
        });
        Game.loaded(1);
        assertEquals(1, config.levelNumber);
        assertEquals("/music/rank1.mid", config.musicPath);
        assertEquals(-1, Game.tuneLoops());
    }

    @Test
    public void pauseMenuResumesTogglesMusicShowsHelpAndGoesHome() throws Exception {
        GameScene level = Game.level(1);
        Game.press(Game.SOFT_LEFT);
        assertEquals(level.stateMenu, level.state);
        Game.press(Game.SOFT_RIGHT);
        Game.frames(1);
        assertEquals(level.stateRunning, level.state);
        assertFalse(config.pauseMenuOpen);

        Game.press(Game.SOFT_LEFT);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        fireTogglesTheTune();
        Game.press(Game.SOFT_RIGHT);

        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Object help = Game.field(Game.field(level, "pauseMenu"), "helpPanel");
        assertNotNull(help);
        Game.press(Game.DOWN);
        assertTrue(((Integer) Game.field(help, "scrollIndex")).intValue() > 0);
        Game.press(Game.SOFT_RIGHT);
        assertFalse(((Boolean) Game.field(Game.field(level, "pauseMenu"), "inSubMenu")).booleanValue());

        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.FIRE);
        Game.press(Game.SOFT_LEFT);
        Game.until("the main menu", () -> Game.scene() instanceof MainMenuScreen);
        assertNull(config.level);
        assertEquals(1, config.levelNumber);
    }
}
