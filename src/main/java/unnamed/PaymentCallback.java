/*
 * Handles a payment result. On success it sets music for level 2 and stores the music flag as a
 * boolean under "ldactivation" in the "sms" store. On failure it clears the flag for level 2 and
 * loads scene 4.
 */
package unnamed;

import java.io.DataOutputStream;

public class PaymentCallback implements StateListener
	{

	private GameConfig g = GameConfig.getInstance();

	private NamedRecordStore s;

	public void onStateChanged(boolean result)
		{
		if (result)
			{
			System.out.println("callback-----支付成功");

			if(g.levelNumber==2)
				{
				g.music = true;
				}

			DataOutputStream o = null;

			s = new NamedRecordStore();

			s.open("sms");

			try
				{
				o = s.openWriter("ldactivation", false);

				o.writeBoolean(g.music);

				s.commit("ldactivation");

				o.close();

				// Nulling o stops the finally block from closing it a second time; if a write or
				// commit throws, finally closes it instead.
				o = null;
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			finally
				{
				try
					{
					if (o != null)
						{
						o.close();
						}
					}
				catch (Exception e)
					{
					e.printStackTrace();
					}
				}

			s = null;
			}
		else
			{
			System.out.println("callback-----未完成支付");

			if(g.levelNumber==2)
				{
				g.music = false;
				}

			GameConfig.getInstance().loadScene((byte)4);
			}

		}

	}
