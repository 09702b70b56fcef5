/*
 * Splash scene. It shows the title image on white, then the prompt image on black, then loads
 * scene 2. tick() advances frameCounter through the states, and a press of key flag 32 or 65536
 * skips ahead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScene implements Scene
	{
	private GameEngine engine = GameEngine.getInstance();

	private GameConfig config = GameConfig.getInstance();

	private final byte STATE_IDLE = 0,
		STATE_SHOWING = 1,
		STATE_DONE = 2;

	private byte state;

	private Image titleImage;
	private Image promptImage;
	private int frameCounter;

	public SplashScene()
		{
		}

	public void load()
		{
		// Resetting here lets a reloaded splash start over, and setting gameActive below lets the
		// engine call this scene.
		this.state = STATE_IDLE;

		this.frameCounter = 0;

		this.titleImage = GameUtil.loadImage("/images/mp.png");
		this.promptImage = GameUtil.loadImage("/images/cp.png");

		engine.gameActive = true;
		}

	public void unload()
		{
		titleImage = null;

		promptImage = null;
		}

	public void handleInput()
		{
		if (engine.isKeyDown(32) || engine.isKeyDown(65536))
			{
			switch (this.state)
				{
				case STATE_IDLE:
					this.state = STATE_DONE;
					break;

				case STATE_SHOWING:
					this.state = STATE_DONE;
					break;

				case STATE_DONE:
					// The next tick raises the counter to 71, so scene 2 loads on the following
					// frame.
					this.frameCounter = 70;
					break;
				}
			}

		// Input is cleared every call, so a press is used here and not seen again next frame.
		engine.clearInput();
		}

	public void tick()
		{
		switch (this.state)
			{
			case STATE_IDLE:
				// Example: the idle state ends when the counter reaches 36, and the done state,
				// continuing from 36, loads scene 2 at 71, about 35 ticks later.
				if (++this.frameCounter > 35)
					{
					this.state = STATE_DONE;
					}
				break;

			case STATE_SHOWING:
				if (++this.frameCounter > 70)
					{
					this.state = STATE_DONE;
					}
				break;

			case STATE_DONE:
				if (++this.frameCounter > 70)
					{
					config.loadScene((byte)2);
					}
				break;
			}
		}

	public void render(Graphics g)
		{
		engine.fillScreen(g, 0xffffff);

		switch (this.state)
			{
			case STATE_IDLE:
				g.drawImage(this.titleImage, ScreenConfig.halfWidth,
					ScreenConfig.halfHeight, Graphics.VCENTER | Graphics.HCENTER);
				break;

			case STATE_DONE:
				{
				engine.fillScreen(g, 0x000000);

				g.drawImage(this.promptImage, ScreenConfig.halfWidth,
					ScreenConfig.halfHeight, Graphics.VCENTER | Graphics.HCENTER);
				}
				break;
			}

		}

	}
