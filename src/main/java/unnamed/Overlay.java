package unnamed;

import javax.microedition.lcdui.Graphics;

public class Overlay
	{

	public boolean shown;

	public boolean finished;

	public void show(int mode)
		{
		try
			{
			if (GameConfig.getInstance().soundOn)
				{
				if(GameConfig.getInstance().debug)
					{
					GameEngine.getInstance().stopSound();
					}
				}

			shown = true;

			GameConfig.getInstance().active = true;
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}

	public void paint(Graphics g)
		{
		if (!shown)
			{
			return;
			}
		}

	protected void hide(int nextMode)
		{
		if (shown)
			{
			return;
			}
		}

	public boolean getFinished()
		{
		return finished;
		}

	}
