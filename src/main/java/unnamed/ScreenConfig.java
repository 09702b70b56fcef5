/*
 * Global static screen and key settings. applyScreenMode() sets screenWidth and screenHeight from
 * screenMode, derives the half and third sizes from them, and assigns key codes for phoneModel.
 * The derived sizes stay 0 until it runs. Fonts, sampleCharWidth and fontHeight are computed once
 * when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ScreenConfig
	{
	public static int screenWidth;

	public static int screenHeight;

	public static int halfWidth;

	public static int halfHeight;

	public static int thirdWidth;

	public static int thirdHeight;

	public static boolean logEnabled = false;

	public static boolean screenChanged = false;

	/**
	 * Mode 6 gives 240x320, or 240x307 when tallScreen is set.
	 */
	public static byte screenMode = 6;

	public static boolean fullScreen = false;

	public static boolean showHints = true;

	public static boolean touchEnabled = false;

	public static boolean touchScreen = false;

	public static boolean swapSoftKeys = false;

	public static boolean tallScreen = false;

	public static int textOffset = 0;

	public static int keyLeft = -1;
	public static int keyRight = -2;
	public static int keyUp = -3;
	public static int keyDown = -4;
	public static int keyFire = -5;

	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;

	public static String phoneModel = "nokia";

	/*Small,Medium,Large*/
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_PLAIN, Font.SIZE_LARGE);

	/*字体宽高*/
	public static int sampleCharWidth = smallFont.stringWidth("哈");
	/**
	 * Both measurements come from smallFont.
	 */
	public static int fontHeight = smallFont.getHeight();

	public ScreenConfig()
		{
		}

	public static void applyScreenMode()
		{
		final int fixW = 240, fixH = 307;

		// A changed screen forces logging off.
		if (screenChanged)
			{
			logEnabled = false;
			}

		// Unknown modes fall back to 240x320, the same as mode 6 without tallScreen.
		switch (screenMode)
			{
			case 0:
				screenWidth = 128;
				screenHeight = 128;
				break;

			case 1:
				screenWidth = 128;
				screenHeight = 160;
				break;

			case 2:
				screenWidth = 176;
				screenHeight = 204;
				break;

			case 3:
				screenWidth = 176;
				screenHeight = 208;
				break;
			case 4:
				screenWidth = 176;
				screenHeight = 220;
				break;
			case 5:
				screenWidth = 208;
				screenHeight = 208;
				break;

			case 6:
				if (tallScreen)
					{
					screenWidth = fixW;
					screenHeight = fixH;
					}
				else
					{
					screenWidth = 240;
					screenHeight = 320;
					}
				break;

			case 7:
				screenWidth = 320;
				screenHeight = 240;
				break;

			case 8:
				screenWidth = 360;
				screenHeight = 360;
				break;

			case 9:
				screenWidth = 360;
				screenHeight = 640;
				break;

			default:
				screenWidth = 240;
				screenHeight = 320;
				break;
			}

		// Integer division truncates. Example: 176x208 gives a half of 88x104 and a third of
		// 58x69.
		halfWidth = screenWidth >> 1;
		halfHeight = screenHeight >> 1;
		thirdWidth = screenWidth / 3;
		thirdHeight = screenHeight / 3;

		/*KEY*/
		if (phoneModel.equals("nokia"))
			{
			keyDown = -4;
			keyLeft = -1;
			keyRight = -2;
			keyUp = -3;
			keyFire = -5;
			keySoftRight = -7;
			keySoftLeft = -6;
			}
		else if(phoneModel.equals("MotoE2"))
			{
			keyLeft = -1;
			keyRight = -2;
			keyUp = -3;
			keyDown = -4;
			keyFire = -5;
			keySoftRight = -22;
			keySoftLeft = -21;
			}
		else if (phoneModel.equals("MotoE398"))
			{
			// The MotoV600 codes below are positive, unlike the others. "nokia1", "nokia2" and
			// unlisted models keep whatever key codes were already set.
			keyLeft = -1;
			keyRight = -6;
			keyUp = -2;
			keyDown = -5;

			keySoftRight = -22;
			keySoftLeft = -21;

			keyFire = -20;
			}
		else if (phoneModel.equals("MotoV600"))
			{
			keyLeft = 1;
			keyRight = 6;
			keyUp = 2;
			keyDown = 5;

			keySoftRight = 22;
			keySoftLeft = 21;

			keyFire = 20;
			}
		else if (phoneModel.equals("nokia1"))
			{
			}
		else if (phoneModel.equals("nokia2"))
			{

			}

		}

	}
