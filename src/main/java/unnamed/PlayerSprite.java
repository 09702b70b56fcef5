/*
 * Player ship. update() runs the blink timer and then moves the ship by speed for one held
 * direction, within bounds widened sideways by MapLoader.sideMargin. fire() spawns bullets on even
 * engine frames while attacking, using a pattern chosen by weaponLevel and stepped through by
 * animFrame. addShot and addAimedShot build each bullet from a GameScene.bulletTemplates entry and
 * append it to the shared GameScene.bullets vector.
 */
package unnamed;

public class PlayerSprite extends Sprite
	{
	private GameEngine engine = GameEngine.getInstance();

	public int lives;

	public int speed;

	public boolean attacking;

	public boolean blinking;

	public int blinkTimer;

	public byte shotImage = 0;

	public byte weaponLevel;

	public int bombs;

	public boolean shielded;

	int animFrame; /*different frames for different levels*/

	public PlayerSprite(String imageFileName)
		{
		super("/data/" + imageFileName + ".sp",
			"/images/" + imageFileName + ".png"
		);
		}

	public final void update()
		{
		if (this.blinking)
			{
			// Counting 0 to 89 and then one clearing call means a blink lasts 91 updates.
			if (this.blinkTimer < 90)
				{
				this.blinkTimer++;
				}
			else
				{
				this.blinking = false;

				this.blinkTimer = 0;
				}
			}

		// A ship below the bottom edge ignores movement input, though the blink timer above still
		// runs.
		if (this.y > ScreenConfig.screenHeight)
			{
			return;
			}

		// Only one direction is applied per update: up beats down, and vertical beats horizontal,
		// so there is no diagonal movement. Each direction accepts either of two key flags.
		if (engine.isKeyDown(4) || engine.isKeyDown(4096))
			{
			if (this.y > 0)
				{
				this.y -= speed;
				}
			}
		else if (engine.isKeyDown(256) || engine.isKeyDown(8192))
			{
			// The bound is checked before moving, so the ship can pass it by up to speed-1 pixels;
			// for example, y 3 with speed 5 moving up gives -2.
			if (this.y < ScreenConfig.screenHeight-10)
				{
				this.y += speed;
				}
			}
		else if (engine.isKeyDown(16) || engine.isKeyDown(16384))
			{
			// Moving left or right also switches the action to 1 or 2; vertical movement leaves
			// the action unchanged.
			if (this.x > -MapLoader.sideMargin)
				{
				this.x -= speed;
				}

			if (getAction() != 1)
				{
				setAction(1);
				}
			}
		else if (engine.isKeyDown(64) || engine.isKeyDown(32768))
			{
			if (this.x < ScreenConfig.screenWidth + MapLoader.sideMargin)
				{
				this.x += speed;
				}

			if (getAction() != 2)
				{
				setAction(2);
				}
			}

		}

	public final void animate()
		{
		nextFrame();
		}

	public final void fire()
		{
		// Patterns advance only on even frames, so each pattern step lasts two frames.
		if (this.attacking)
			{
			if (engine.getFrameCount() % 2 == 0)
				{
				switch (this.weaponLevel)
					{
					default:
						break;

					// Level 0 adds a pair of shots for animFrame 0 to 3, then one firing frame
					// resets animFrame to 0 with no shot, so a pair fires on 4 of every 5 firing
					// frames.
					case 0:
						/*Level0*/
						if (this.animFrame < 4)
							{
							this.animFrame++;
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}
						else
							{
							this.animFrame = 0;
							}
						break;

					// The cycle of four firing frames gives 1, 2, 3 and then 3 shots, since
					// animFrame 2 and 3 both take the last branch.
					case 1:
						/*Level1*/
						if (this.animFrame == 0)
							{
							addShot(this.shotImage, this.x, this.y - 8, 270);
							}
						else if (this.animFrame == 1)
							{
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}
						else
							{
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x, this.y - 8, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}

						if (this.animFrame < 3)
							{
							this.animFrame++;
							}
						else
							{
							this.animFrame = 0;
							}
						break;

					// The cycle of four firing frames gives 3, 2, 5 and 3 shots.
					case 2:
						/*Level2*/
						if (this.animFrame == 0)
							{
							addShot(this.shotImage, this.x - 12, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 12, this.y - 6, 270);
							}
						else if (this.animFrame == 1)
							{
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}
						else if (this.animFrame == 2)
							{
							addShot(this.shotImage, this.x - 12, this.y - 4, 270);
							addShot(this.shotImage, this.x - 6, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 6, 270);
							addShot(this.shotImage, this.x + 12, this.y - 4, 270);
							}
						else
							{
							/*case 3*/
							addShot(this.shotImage, this.x - 4, this.y - 2, 270);
							addShot(this.shotImage, this.x, this.y - 8, 270);
							addShot(this.shotImage, this.x + 4, this.y - 2, 270);
							}

						if (this.animFrame < 3)
							{
							this.animFrame++;
							}
						else
							{
							this.animFrame = 0;
							}
						break;

					// Same cycle as level 2. Because 30 is even, the side shots below fire once
					// every 30 frames.
					case 3:
						/*Level3*/
						if (this.animFrame == 0)
							{
							addShot(this.shotImage, this.x - 12, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 12, this.y - 6, 270);
							}
						else if (this.animFrame == 1)
							{
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}
						else if (this.animFrame == 2)
							{
							addShot(this.shotImage, this.x - 12, this.y - 4, 270);
							addShot(this.shotImage, this.x - 6, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 6, 270);
							addShot(this.shotImage, this.x + 12, this.y - 4, 270);
							}
						else
							{
							addShot(this.shotImage, this.x - 4, this.y - 2, 270);
							addShot(this.shotImage, this.x, this.y - 8, 270);
							addShot(this.shotImage, this.x + 4, this.y - 2, 270);
							}

						if (this.animFrame < 3)
							{
							this.animFrame++;
							}
						else
							{
							this.animFrame = 0;
							}

						if (engine.getFrameCount() % 30 == 0)
							{
							addAimedShot(2, this.x + 6, this.y - 2, 0, true, 4);
							addAimedShot(2, this.x - 6, this.y - 2, 180, true, 4);
							}
						break;

					// Adds two angled shots (260 and 280) whenever animFrame is not 0 before it
					// advances, and four side shots every 30 frames at speeds 2 and 4.
					case 4:
						/*Level4*/
						if (this.animFrame == 0)
							{
							addShot(this.shotImage, this.x - 12, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 12, this.y - 6, 270);
							}
						else if (this.animFrame == 1)
							{
							addShot(this.shotImage, this.x - 6, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 2, 270);
							}
						else if (this.animFrame == 2)
							{
							addShot(this.shotImage, this.x - 12, this.y - 4, 270);
							addShot(this.shotImage, this.x - 6, this.y - 6, 270);
							addShot(this.shotImage, this.x, this.y - 2, 270);
							addShot(this.shotImage, this.x + 6, this.y - 6, 270);
							addShot(this.shotImage, this.x + 12, this.y - 4, 270);
							}
						else
							{
							addShot(this.shotImage, this.x - 4, this.y - 2, 270);
							addShot(this.shotImage, this.x, this.y - 8, 270);
							addShot(this.shotImage, this.x + 4, this.y - 2, 270);
							}

						if (this.animFrame != 0)
							{
							addShot(this.shotImage, this.x - 4, this.y - 2, 260);
							addShot(this.shotImage, this.x + 4, this.y - 2, 280);
							}

						if (this.animFrame < 3)
							{
							this.animFrame++;
							}
						else
							{
							this.animFrame = 0;
							}

						if (engine.getFrameCount() % 30 == 0)
							{
							addAimedShot(2, this.x + 6, this.y - 2, 0, true, 2);
							addAimedShot(2, this.x - 6, this.y - 2, 180, true, 2);
							addAimedShot(2, this.x + 6, this.y - 2, 0, true, 4);
							addAimedShot(2, this.x - 6, this.y - 2, 180, true, 4);
							}

						break;

					// Level 5 fires one straight, fast shot from the ship's centre every firing
					// frame. Levels outside 0 to 5 fire nothing.
					case 5:
						/*Level5*/
						addAimedShot(5, this.x, this.y, 270, false, 40);
						break;
					}

				}

			}

		}

	public final void addShot(int imageIndex, int x, int y, int rotation)
		{
		// imageIndex must index bulletTemplates. Shots built here move straight up (270) at fixed
		// speed 18, with startX and startY recording the spawn point.
		Bullet shot = new Bullet(GameScene.bulletTemplates[imageIndex]);

		shot.kind = 0;

		shot.x = x;
		shot.y = y;

		shot.startX = x;
		shot.startY = y;

		shot.angle = rotation;

		shot.speed = 18;

		GameScene.bullets.addElement(shot);

		shot = null;
		}

	public final void addAimedShot(int imageIndex, int x, int y, int rotation,
								   boolean isLaser, int speed)
		{
		Bullet shot = new Bullet(GameScene.bulletTemplates[imageIndex]);

		shot.kind = 0;

		shot.x = x;
		shot.y = y;

		shot.startX = x;
		shot.startY = y;

		shot.angle = rotation;

		// The same as addShot except that the launched flag and the speed come from the caller.
		shot.launched = isLaser;

		shot.speed = speed;

		GameScene.bullets.addElement(shot);

		shot = null;
		}

	}
