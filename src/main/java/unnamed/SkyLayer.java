/*
 * Background layer of up to three clouds (layer 0) or planets (other layers), all drawn from one
 * image. update() alternates between spawning a random batch above the screen and moving it down
 * on each call. A new batch spawns once every item passes three screen heights. drawBack draws the
 * slower items and drawFront the faster clouds, with special cases for levels 2, 3 and 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkyLayer
{
/*0 = cloud, 1 = planet*/
int kind;

Image image;

/**
 * Every slot holds the same image; variants decides how each item is drawn.
 */
Image images[] = new Image[3];

int xs[] = new int[3],
    ys[] = new int[3],
    speeds[] = new int[3],
    variants[] = new int[3];

boolean spawnReady;

int count;

public SkyLayer(int layer)
	{
	if (layer == 0)
		{
		image = GameUtil.loadImage("/images/cloud3.png");
		}
	else
		{
		image = GameUtil.loadImage("/images/planet.png");
		}

	for (int i = 0; i < images.length; i++)
		{
		images[i] = image;
		}

	image = null;

	spawnReady = true;

	kind = layer;
	}

public void update()
	{
	// Level 5 neither moves nor draws items.
	if (GameConfig.getInstance().levelNumber == 5)
		{
		return;
		}

	if (spawnReady)
		{
		/*spawn new items*/
		count = GameUtil.randomInt(1, images.length);

		for (int i = 0; i < count; i++)
			{
			xs[i] = GameUtil.randomInt(-30, ScreenConfig.screenWidth + 30);
			// The negated value places items above the top edge.
			ys[i] = -GameUtil.randomInt(30, ScreenConfig.screenHeight);

			if (kind == 1)
				{
				// A speed of 8 or less is drawn by drawBack, and above 8 by drawFront. For
				// example, with scrollSpeed 0 a cloud at 7 is drawn behind and one at 9 in front.
				speeds[i] = GameUtil.randomInt(1, 2) + MapLoader.scrollSpeed;
				}
			else
				{
				speeds[i] = GameUtil.randomInt(6, 10) + MapLoader.scrollSpeed;
				}

			variants[i] = 0;

			if (count <= 2 && GameUtil.randomInt(0, 10) < 3 && kind != 1)
				{
				variants[i] = 1;
				}
			}

		spawnReady = false;
		}
	else
		{
		/*move items*/
		spawnReady = true;

		for (int i = 0; i < count; i++)
			{
			ys[i] += speeds[i];

			// Example: with a screen height of 320 the limit is 960, so a cloud starting at -100
			// with speed 10 needs 106 moves.
			if (ys[i] < ScreenConfig.screenHeight*3)
				{
				spawnReady = false;
				}
			}
		}
	}

public void drawBack(Graphics g)
	{
	// In levels 2 and 3, drawBack draws nothing and drawFront draws every cloud, so planets are
	// not drawn in those levels.
	if (GameConfig.getInstance().levelNumber == 2 || GameConfig.getInstance().levelNumber == 3)
		{
		return;
		}

	for (int i = 0; i < count; i++)
		{
		/*only draw non-close item on lower level*/
		if (speeds[i] <= 8)
			{
			drawItem(g, i);
			}
		}
	}

public void drawFront(Graphics g)
	{
	for (int i = 0; i < count; i++)
		{
		/*levels 2 and 3: draw every cloud here*/
		if (GameConfig.getInstance().levelNumber == 2 || GameConfig.getInstance().levelNumber == 3)
			{
			if (kind == 0)
				{
				drawItem(g, i);
				}
			}
		else
			{
			/*otherwise only the fast clouds*/
			if (speeds[i] > 8 && kind == 0)
				{
				drawItem(g, i);
				}
			}
		}
	}

private final void drawItem(Graphics g, int i)
	{
	// Items more than 60 px below the screen are skipped even though they keep moving.
	if (ys[i] > ScreenConfig.screenHeight+60)
		{
		return;
		}

	if(GameConfig.getInstance().levelNumber==5)
		{
		return;
		}

	switch (variants[i])
		{
		case 0:
			GameUtil.drawImageSafe(g, images[i], xs[i], ys[i], Graphics.VCENTER|Graphics.HCENTER);
			break;
		case 1:
			GameUtil.drawImageSafe(g, images[i], xs[i], ys[i], Graphics.VCENTER|Graphics.HCENTER);
			// Variant 1 adds a second copy 20 px right and 10 px up.
			GameUtil.drawImageSafe(g, images[i], xs[i]+20, ys[i]-10, Graphics.VCENTER|Graphics.HCENTER);
			break;
		case 2:
			GameUtil.drawImageSafe(g, images[i], xs[i], ys[i], Graphics.VCENTER|Graphics.HCENTER);
		default :
			break;
		}
	}

}
