/*
 * Animated enemy sprite that update() advances once per frame. It counts down pauseTimer first,
 * then steps the animation, marking the sprite dead on its last frame unless behavior is 3.
 */
package unnamed;

public class EnemySprite extends Sprite
	{
	public byte behavior;

	public byte pauseTimer;

	public EnemySprite(String imageFileName)
		{
		super("/data/" + imageFileName + ".sp",
			"/images/" + imageFileName + ".png");
		}

	public EnemySprite(EnemySprite spriteToClone)
		{
		super(spriteToClone);

		this.behavior = spriteToClone.behavior;
		}

	public final void update()
		{
		if (this.pauseTimer > 0)
			{
			this.pauseTimer--;
			}
		else
			{
			// The last frame is checked before stepping. Behavior 2 steps only on even engine
			// frames, so it animates at half speed; every other behavior steps every call.
			if (getFrame() >= getFrameCount()-1)
				{
				if (this.behavior != 3)
					{
					alive = false;
					}
				}

			if (this.behavior == 1)
				{
				nextFrame();
				}
			else if (this.behavior == 2)
				{
				if (GameEngine.getInstance().getFrameCount() % 2 == 0)
					{
					nextFrame();
					}
				}
			else
				{
				nextFrame();
				}
			}

		}

	}
