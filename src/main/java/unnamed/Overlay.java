/*
 * Confirmation overlay. show() stops the music if it is on, then marks the overlay shown and
 * GameConfig active. paint() draws the prompt and soft-key labels only while shown, and hide()
 * closes it for three mode values, leaving finished false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Overlay
	{

	public boolean shown;

	public boolean finished;

	public void show(int mode)
		{
		// If the config or sound call throws, shown is never set and the exception is only
		// printed.
		try
			{
			if (GameConfig.getInstance().musicSupported)
				{
				if(GameConfig.getInstance().musicOn)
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
		g.setColor(0xffffff);
		g.drawString("确认购买？", ScreenConfig.halfWidth, ScreenConfig.halfHeight, Graphics.BASELINE | Graphics.HCENTER);
		SoftKeyBar.getInstance().drawSoftKeyLabels(g, "确认", "返回");
		}

	protected void hide(int nextMode)
		{
		if (!shown)
			{
			return;
			}
		/*没有计费服务：软键或确认键关闭提示，finished 保持 false*/
		if (nextMode == 131072 || nextMode == 262144 || nextMode == 65536)
			{
			shown = false;
			}
		}

	public boolean getFinished()
		{
		return finished;
		}

	}
