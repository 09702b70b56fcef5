/*
 * Wraps text for a Font. findWrapIndex finds where the first line ends, and drawWrappedText
 * repeatedly cuts lines off the string, drawing those from lastLineNumber onward until aMaxHeight.
 * It returns the final y and a page counter.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextUtil
	{
	/*-- 最大的行长，按行切割文本 --*/
	public static int findWrapIndex(String aStr, Font aFont, int aMaxLineWidth)
		{
		/*行长,游标*/
		int width = 0,
			i = 0;

		char ch;

		// Returns the index after a newline, the index of the first character past the width
		// limit, or 0 when the whole string fits. Example: four 6 px characters with a limit of 15
		// return 2.
		while (i < aStr.length())
			{
			ch = aStr.charAt(i);

			if (ch == '\n')
				{
				return i+1;
				}

			width += aFont.charWidth(ch);
			
			if (width > aMaxLineWidth)
				{
				return i;
				}

			i++;
			}

		return 0;
		}

	public static int measureWidth(String text, Font font)
		{
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			{
			width += font.charWidth(text.charAt(i));
			}

		return width;
		}
	
	public static int[] drawWrappedText(Graphics g, String aStr, Font aFont,
		int width, int aMaxHeight, int lastLineNumber, int x, int y, int lineHeight)
		{
		String s;

		int i,
			line = 0,
			pageNum = 0;

		while (true)
			{
			i = findWrapIndex(aStr, aFont, width);

			if (i == 0)
				{
				if (line >= lastLineNumber && y < aMaxHeight)
					{
					g.drawString(aStr, x, y, 0);

					y += (aFont.getHeight()+lineHeight);
					}

				line++;

				break;
				}

			// A line cut at a newline drops the newline from the drawn text, but the newline is
			// still consumed from aStr.
			if (aStr.charAt(i-1) == '\n')
				{
				s = aStr.substring(0, i-1);
				}
			else
				{
				s = aStr.substring(0, i);
				}

			if (line >= lastLineNumber)
				{
				if (y < aMaxHeight)
					{
					g.drawString(s, x, y, 0);

					/*move position*/
					y += (aFont.getHeight()+lineHeight);
					}
				}

			if (y >= aMaxHeight)
				{
				pageNum++;
				}

			line++;

			aStr = aStr.substring(i, aStr.length());
			}

		return new int[] {y,pageNum};
		}

	}
