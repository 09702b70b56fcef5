/*
 * Singleton that owns the game loop. start() resets the layout and the scene manager, shows the
 * canvas, and runs run() on a new thread. Each pass of the loop does one of two things: while the
 * prompt is up it waits for a key or pointer press, otherwise it lets the current scene handle
 * input and tick. It then repaints synchronously and sleeps to fill targetFrameTime. paint() draws
 * either the continue prompt or the current scene. Input is read from static fields of GameScreen,
 * which showPrompt() and hidePrompt() block and unblock.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import midlet.GameMIDlet;

public final class GameEngine implements Runnable
	{

	private static GameEngine instance;

	private volatile boolean running;

	private int targetFrameTime;

	public GameMIDlet midlet;

	private int frameCount;

	private boolean inputBlocked;

	public boolean gameActive;

	public boolean exitRequested;

	public GameScreen canvas;

	private MidiPlayer sound = MidiPlayer.getInstance();

	public Navigator sceneManager;

	public boolean menuShown;

	private int fps;

	private int lastFrameMs;

	boolean waitingForInput;

	/**
	 * Created on the first call; the constructor also builds the GameScreen canvas, so canvas
	 * exists before start() runs.
	 */
	public static GameEngine getInstance()
		{
		if (instance == null)
			{
			instance = new GameEngine();
			}
		return instance;
		}

	private GameEngine()
		{
		canvas = new GameScreen(this);
		}

	public void start(GameMIDlet midlet)
		{
		// reset() comes first so sceneManager.start() acts on the fresh SceneManager. The thread
		// is started last, after midlet is set, because run() calls midlet.quit() when the loop
		// ends.
		reset();

		if (sceneManager != null)
			{
			sceneManager.start();
			}

		this.midlet = midlet;

		Display.getDisplay(this.midlet).setCurrent(canvas);

		new Thread(this).start();
		}

	public Navigator getSceneManager()
		{
		return this.sceneManager;
		}

	private void reset()
		{
		GameConfig.configureLayout();

		frameCount = 0;

		sceneManager = new SceneManager();
		}

	private void endScene()
		{
		sceneManager.pause();
		}

	public void run()
		{
		this.running = true;

		while (this.running)
			{
			frameCount++;

			long t1 = System.currentTimeMillis();

			// Scenes get no input or tick while waiting. hasKeyDown and hasPointerDown return
			// false while input is blocked, so after showPrompt() this branch can only end once
			// hidePrompt() unblocks input. The first press restarts the configured music (skipped
			// when musicPath equals "/music/") and is then cleared so the scene does not see it.
			if (this.waitingForInput)
				{
				if (hasKeyDown() || hasPointerDown())
					{
					this.waitingForInput = false;

					if (GameConfig.getInstance().musicSupported && GameConfig.getInstance().musicOn)
						{
						if (!GameConfig.getInstance().musicPath.equals("/music/"))
							{
							playSound(GameConfig.getInstance().musicPath, GameConfig.getInstance().musicLoops);
							}
						}

					clearInput();
					}
				}
			else
				{
				if (sceneManager != null && sceneManager.getCurrent() != null && gameActive)
					{
					sceneManager.getCurrent().handleInput();
					sceneManager.getCurrent().tick();
					}
				}

			// serviceRepaints waits for the paint to finish, so the frame time measured below
			// includes drawing.
			canvas.repaint();

			canvas.serviceRepaints();

			/*如果调用了会退出游戏，延时3秒后再退出*/
			if (this.exitRequested)
				{
				try
					{
					Thread.sleep(3000l);

					GameMIDlet.getInstance().quit();
					}
				catch (InterruptedException e)
					{
					e.printStackTrace();
					}

				}

			long frameTime = System.currentTimeMillis() - t1;

			// Example: with targetFrameTime 50, a 20 ms frame sleeps 30 ms, while a 60 ms frame
			// does not sleep at all. While targetFrameTime is still 0 the loop never sleeps.
			long sleepTime = targetFrameTime - frameTime;

			if (sleepTime > 0l)
				{
				try
					{
					Thread.sleep(sleepTime);
					}
				catch (Exception e)
					{
					e.printStackTrace();
					}
				}

			if (ScreenConfig.logEnabled)
				{
				lastFrameMs = (int) frameTime;

				// Example: with a target of 50 ms, a 20 ms frame reports 1000/50 = 20 fps, and an
				// 80 ms frame reports 1000/80 = 12 fps.
				if (targetFrameTime > frameTime)
					{
					fps = 1000/ targetFrameTime;
					}
				else
					{
					fps = (int) (1000l / frameTime);
					}
				}
			}

		// Reached after stopLoop() clears running. Shutdown happens on this loop thread.
		endScene();

		stopSound();

		this.midlet.quit();
		}

	public final void paint(final Graphics g)
		{
		// The prompt text depends on touchScreen and is drawn centred horizontally, with its top
		// at mid-screen.
		if (this.waitingForInput)
			{
			g.setColor(0x000000);

			g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);

			g.setColor(0x00ffff);

			g.setFont(ScreenConfig.smallFont);

			if (ScreenConfig.touchScreen)
				{
				g.drawString
					(
					"点击屏幕继续",
					ScreenConfig.screenWidth >> 1,
					ScreenConfig.screenHeight >> 1,
					Graphics.TOP | Graphics.HCENTER
					);
				}
			else
				{
				g.drawString
					(
					"按任意键继续",
					ScreenConfig.screenWidth >> 1,
					ScreenConfig.screenHeight >> 1,
					Graphics.TOP | Graphics.HCENTER
					);
				}
			}
		else
			{
			if (sceneManager != null && sceneManager.getCurrent() != null && gameActive)
				{
				/*set default font*/
				g.setFont(ScreenConfig.smallFont);
				sceneManager.getCurrent().render(g);
				}
			}
		}

	public int getTargetFrameTime()
		{
		return targetFrameTime;
		}

	public void setTargetFrameTime(int aTargetFrameTime)
		{
		targetFrameTime = aTargetFrameTime;
		}

	public int getScreenWidth()
		{
		return ScreenConfig.screenWidth;
		}

	public int getScreenHeight()
		{
		return ScreenConfig.screenHeight;
		}

	/*input*/
	public void setInputBlocked(boolean blocked)
		{
		this.inputBlocked = blocked;
		}

	public boolean hasKeyDown()
		{
		if (this.inputBlocked)
			{
			return false;
			}
		// keyState is a bit mask; any set bit counts as a key down, while isKeyDown tests specific
		// flag bits.
		return GameScreen.keyState != 0;
		}

	public final boolean isKeyDown(int keyStateFlag)
		{
		if (this.inputBlocked)
			{
			return false;
			}
		return (GameScreen.keyState & keyStateFlag) != 0;
		}

	public boolean hasPointerDown()
		{
		if (this.inputBlocked)
			{
			return false;
			}
		// A pointer counts as down when either coordinate differs from -1.
		return (GameScreen.pointerPos[0] != -1) || (GameScreen.pointerPos[1] != -1);
		}

	public void clearInput()
		{
		// pointerPos is not reset here, so a pointer that is still down keeps reading as down.
		GameScreen.keyState = 0;
		GameScreen.lastKey = 0;
		GameScreen.leftPressed = false;
		GameScreen.rightPressed = false;
		}

	public void stopLoop()
		{
		this.running = false;
		}

	/*util*/
	public void log(String s)
		{
		if (ScreenConfig.logEnabled)
			{
			System.out.println(s);
			}
		}

	public final void fillScreen(Graphics g, int pColor)
		{
		g.setColor(pColor);
		/*note set clip!*/
		g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		// Since the clip was just widened to the full screen, this fill always covers the whole
		// display, whatever clip earlier drawing left.
		g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		}

	public int getFrameCount()
		{
		return frameCount;
		}

	/*sound*/
	public void playSound(String soundUrl, int loops)
		{
		// An empty URL is logged and ignored. A loop count of 0 becomes 1, and any negative count
		// is passed on as -1.
		if (soundUrl.equals(""))
			{
			log("soundUrl==null!");
			return;
			}

		if (loops == 0)
			{
			loops = 1;
			}
		else if (loops < 0)
			{
			loops = -1;
			}

		log("playSound(" + soundUrl + "," + loops + ")");

		sound.play(soundUrl, loops);
		}

	public void stopSound()
		{
		sound.reset();
		}

	public void showPrompt()
		{
		// Input is blocked so the loop cannot leave the prompt until hidePrompt() runs.
		this.waitingForInput = true;

		clearInput();

		setInputBlocked(true);

		stopSound();

		if (sceneManager != null)
			{
			sceneManager.destroy();
			}
		}

	public void hidePrompt()
		{
		setInputBlocked(false);

		// If GameConfig is not active, the prompt stays up, and the loop now waits for a real
		// press with input unblocked.
		if (GameConfig.getInstance().active)
			{
			waitingForInput = false;
			}

		if (sceneManager != null)
			{
			sceneManager.resume();
			}
		}

	}
