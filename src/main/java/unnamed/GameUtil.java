/*
 * Static helpers shared by the game: random numbers, resource loading, rectangle tests, anchored
 * drawing, text splitting and wrapping, digit rendering, panel drawing and vibration. Images come
 * from resource paths and text files are read fully into UTF-8 strings. Line wrapping measures
 * with ScreenConfig.smallFont, and several drawing helpers reset the clip to the full ScreenConfig
 * screen when done. The shared translucent image in buffer is built by ensureBuffer, tiled by
 * drawPanel and dropped by releaseBuffer; digitBuffer is reused scratch space for drawNumber, so
 * neither is safe across threads.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.GameMIDlet;

public final class GameUtil 
{
    /**
     * Seeded from the clock, so each run gives a different sequence.
     */
    private static Random random = new Random(System.currentTimeMillis());
    
    public static int randomInt(final int min, final int max) 
	{
        // The remainder lies in -(range-1)..range-1 and abs folds it into 0..range-1, so both ends
        // are inclusive: randomInt(40, 50) gives 40 to 50.
        return min + Math.abs(random.nextInt() % (max - min + 1));
    }
    
    public static int randomElement(final int[] array) 
	{
        return array[Math.abs(random.nextInt() % array.length)];
    }
    
    /**
     * Returns null for a null or empty name, an unsupported extension or any load failure, logging
     * the last two through GameEngine.
     */
    public static Image loadImage(final String name)
	{
        System.out.println(name);
        try 
		{
            if (name == null || name.equals("")) 
			{
                return null;
            }
            String path = name;
            if (!name.startsWith("/")) 
			{
                // Resource paths are absolute, so a leading slash is added: "a.png" becomes
                // "/a.png".
                path = "/".concat(String.valueOf(name));
            }
            // The extension test ignores case, so ".PNG" also loads.
            if (name.toLowerCase().endsWith(".png")) 
			{
                return Image.createImage(path);
            }
            if (name.toLowerCase().endsWith(".ps")) 
			{
                return loadMaskedImage(path);
            }
            GameEngine.getInstance().log("不支持读取的文件格式" + name);
        }
        catch (Exception ex) 
		{
            ex.printStackTrace();
            GameEngine.getInstance().log("读取图片出错<" + name + ">");
        }
        return null;
    }
    
    public static boolean rectOverlap(final int x1, final int y1, final int width1, final int height1, final int x2, final int y2, final int width2, final int height2) 
	{
        // Strict comparisons mean rectangles that only share an edge do not overlap.
        return x2 < x1 + width1 && y2 < y1 + height1 && x2 + width2 > x1 && y2 + height2 > y1;
    }
    
    public static boolean rectOverlapAt(final int pointX, final int pointY, final int x, final int y, final int width, final int height) 
	{
        // The point becomes a zero-size rectangle, so it counts only when strictly inside: a point
        // on the left or top edge is outside.
        return rectOverlap(pointX, pointY, 0, 0, x, y, width, height);
    }
    
    public static Image loadMaskedImage(final String path) 
	{
        return null;
    }
    
    public static final void drawImageSafe(final Graphics graphics, final Image image, final int x, final int y, final int anchor)
	{
        if (image == null) 
		{
            return;
        }
        graphics.drawImage(image, x, y, anchor);
    }
    
    /**
     * Draws a region of image with a given anchor; on tall screens the anchor is turned into a
     * top-left offset and the region is drawn with anchor 0.
     */
    public static final void drawSprite(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) 
	{
        if (image == null) 
		{
            return;
        }
        if (ScreenConfig.tallScreen) 
		{
            int offsetX = 0;
            int offsetY = 0;
            // Example: VCENTER|HCENTER with width 20 and height 10 shifts by (-10, -5). Anchors
            // not listed, such as TOP|LEFT, keep a zero offset.
            switch (anchor) 
			{
                case Graphics.VCENTER | Graphics.HCENTER: 
				{
                    offsetX = -(width >> 1);
                    offsetY = -(height >> 1);
                    break;
                }
                case Graphics.TOP | Graphics.HCENTER: 
				{
                    offsetX = -(width >> 1);
                    break;
                }
                case Graphics.TOP | Graphics.RIGHT: 
				{
                    offsetX = -width;
                    break;
                }
                case Graphics.BOTTOM | Graphics.HCENTER: 
				{
                    offsetX = -(width >> 1);
                    offsetY = -height;
                    break;
                }
                case Graphics.BOTTOM | Graphics.LEFT: 
				{
                    offsetY = -height;
                    break;
                }
                case Graphics.BOTTOM | Graphics.RIGHT: 
				{
                    offsetX = -width;
                    offsetY = -height;
                    break;
                }
            }
            graphics.drawRegion(image, srcX, srcY, width, height, transform, x + offsetX, y + offsetY, 0);
        }
        else 
		{
            graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
        }
    }
    
    /**
     * Reads a whole resource as UTF-8 text, returning null if it is missing; on a read error the
     * bytes read so far are still decoded.
     */
    public static String readTextFile(final String path) 
	{
        System.out.println("读取" + path);
        // An instance is created only to reach getClass for the resource lookup.
        final InputStream resourceAsStream = new GameUtil().getClass().getResourceAsStream(path);
        if (resourceAsStream == null) 
		{
            System.out.println("文件" + path + "不存在");
            return null;
        }
        final byte[] array = new byte[256];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(256);
        try 
		{
            int read;
            while ((read = resourceAsStream.read(array)) != -1) 
			{
            	// For .cfg files every eighth byte of each chunk (indexes 7, 15, ... below read)
            	// has 5 added. Indexes are per chunk, so which file bytes change depends on how
            	// many bytes each read returns.
            	if(path.toLowerCase().endsWith(".cfg"))
                for (int i = 7; i < read; i += 8) 
				{
                    array[i] = (byte)(array[i] + 5);
                }
                // Only the first read bytes are copied, since the last chunk may not fill the
                // array.
                byteArrayOutputStream.write(array, 0, read);
            }
        }
        catch (IOException ex) 
		{
            ex.printStackTrace();
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        try 
		{
            resourceAsStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException ex2) 
		{
            ex2.printStackTrace();
        }
        String text = null;
        try 
		{
            text = new String(byteArray, "UTF-8");
        }
        catch (UnsupportedEncodingException ex3) 
		{
            ex3.printStackTrace();
        }
        System.out.println("读取文件" + path + "完成");
        return text;
    }
    
    /**
     * Returns the text between the first start and the next end after it. Example: ("a[b]c", "[",
     * "]") gives "b". A null start means from the beginning and a null end means to the end.
     * Returns null for empty text or when either marker is missing.
     */
    public static String substringBetween(final String text, final String start, final String end) 
	{
        if (text == null || text.equals("")) 
		{
            return null;
        }
        int startIndex = -1;
        if (start != null) 
		{
            startIndex = text.indexOf(start);
        }
        else 
		{
            startIndex = 0;
        }
        if (startIndex > -1) 
		{
            if (end == null) 
			{
                return (start != null) ? text.substring(startIndex + start.length()) : text;
            }
            // The search for end begins at startIndex, not after start, so a marker that also
            // begins start can match there.
            final int endIndex = text.indexOf(end, startIndex);
            if (endIndex > -1) 
			{
                return (start != null) ? text.substring(startIndex + start.length(), endIndex) : text.substring(0, endIndex);
            }
        }
        return null;
    }
    
    /**
     * Splits first, then wraps each piece to width, flattening all lines into one array; returns
     * null if nothing results.
     */
    public static String[] splitAndWrap(final String text, final String separator, final int width) 
	{
        String[] lines = null;
        final String[] parts = split(text, separator);
        final Vector vector = new Vector();
        for (int i = 0; parts != null && i < parts.length; ++i) 
		{
            final String[] wrapped = wrapText(parts[i], width);
            for (int j = 0; wrapped != null && j < wrapped.length; ++j) 
			{
                vector.addElement(wrapped[j]);
            }
        }
        if (vector.size() > 0) 
		{
            lines = new String[vector.size()];
            vector.copyInto(lines);
        }
        return lines;
    }
    
    /**
     * Empty pieces are dropped, so runs of separators count as one: split("a,,b,", ",") gives
     * {"a", "b"}. Returns null for null input or when no non-empty piece exists.
     */
    public static String[] split(final String text, final String separator) 
	{
        if (text == null || separator == null) 
		{
            return null;
        }
        String[] array = null;
        int from = 0;
        while (true) 
		{
            if (from >= text.length()) 
			{
                break;
            }
            final int index = text.indexOf(separator, from);
            if (index != -1) 
			{
                if (!text.substring(from, index).equals("")) 
				{
                    if (array == null) 
					{
                        array = new String[1];
                    }
                    else 
					{
                        // The array grows by one element per piece, copying the old contents each
                        // time.
                        final String[] array2 = new String[array.length + 1];
                        System.arraycopy(array, 0, array2, 0, array.length);
                        array = array2;
                    }
                    array[array.length - 1] = text.substring(from, index);
                }
                from = index + separator.length();
            }
            else {
                if (!text.substring(from).equals("")) 
				{
                    if (array == null) 
					{
                        array = new String[1];
                    }
                    else 
					{
                        final String[] array3 = new String[array.length + 1];
                        System.arraycopy(array, 0, array3, 0, array.length);
                        array = array3;
                    }
                    array[array.length - 1] = text.substring(from);
                }
                break;
            }
        }
        return array;
    }
    
    /**
     * Breaks text into lines no wider than width pixels in ScreenConfig.smallFont, one character
     * at a time. Empty or null text gives one empty line; a width of zero or less gives null.
     */
    public static String[] wrapText(final String text, final int width) 
	{
        if (width <= 0) 
		{
            return null;
        }
        if (text == null || text.equals("")) 
		{
            return new String[] { "" };
        }
        String[] array = null;
        final StringBuffer sb = new StringBuffer("");
        int i = 0;
        while (i < text.length()) 
		{
            sb.append(text.charAt(i));
            // Each test measures the whole current line, so wrapping costs grow with line length.
            if (ScreenConfig.smallFont.stringWidth(sb.toString()) > width) 
			{
                // The overflowing character is removed and i is stepped back, so after ++i the
                // same character starts the next line.
                sb.deleteCharAt(sb.length() - 1);
                if (array == null) 
				{
                    array = new String[1];
                }
                else 
				{
                    final String[] array2 = new String[array.length + 1];
                    System.arraycopy(array, 0, array2, 0, array.length);
                    array = array2;
                }
                array[array.length - 1] = sb.toString();
                sb.delete(0, sb.length());
                --i;
            }
            ++i;
        }
        // Whatever remains after the loop is the last line.
        if (sb.length() > 0) 
		{
            if (array == null) 
			{
                array = new String[1];
            }
            else 
			{
                final String[] array3 = new String[array.length + 1];
                System.arraycopy(array, 0, array3, 0, array.length);
                array = array3;
            }
            array[array.length - 1] = sb.toString();
        }
        return array;
    }
    
    /**
     * Draws number with glyphs from a strip of ten digits, each digitWidth wide, stored in order 0
     * to 9 from x = 0.
     */
    public static void drawNumber(final Graphics graphics, final int number, final int x, final int y, final Image digits, final int digitWidth, final int digitHeight, final int anchor) 
	{
        int digitsLeft = number;
        byte count = 1;
        // Counts digits: 305 gives count 3; any value below 10, including a negative one, gives 1.
        while (digitsLeft > 9) 
		{
            digitsLeft /= 10;
            ++count;
        }
        int rest = number;
        if (GameUtil.digitBuffer == null) 
		{
            GameUtil.digitBuffer = new byte[10];
        }
        // The buffer is enlarged only if count exceeds its length.
        if (count > GameUtil.digitBuffer.length) 
		{
            GameUtil.digitBuffer = new byte[2 * GameUtil.digitBuffer.length];
        }
        // digits are stored most significant first
        byte index = (byte)(count - 1);
        for (int i = 0; i < count; ++i) 
		{
            final byte digit = (byte)(rest % 10);
            rest /= 10;
            GameUtil.digitBuffer[index] = digit;
            --index;
        }
        for (int i = 0; i < count; ++i) 
		{
            final byte digit = GameUtil.digitBuffer[i];
            // A negative number leaves a negative remainder here, so its digit is not drawn.
            if (digit >= 0 && digit <= 9) 
			{
                // With RIGHT the number ends at x: 305 with digitWidth 8 at x = 100 draws its
                // digits at 76, 84 and 92. HCENTER starts half the total width left of x.
                if ((anchor & Graphics.LEFT) == Graphics.LEFT) 
				{
                    graphics.drawRegion(digits, digit * digitWidth, 0, digitWidth, digitHeight, 0, x + i * digitWidth, y, Graphics.TOP | Graphics.LEFT);
                }
                else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) 
				{
                    graphics.drawRegion(digits, digit * digitWidth, 0, digitWidth, digitHeight, 0, x - (count - i) * digitWidth, y, Graphics.TOP | Graphics.LEFT);
                }
                else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) 
				{
                    graphics.drawRegion(digits, digit * digitWidth, 0, digitWidth, digitHeight, 0, x - count * digitWidth / 2 + i * digitWidth, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
    
    /**
     * Draws number from an image holding ten digit glyphs side by side, leaving a one-pixel gap
     * between drawn digits.
     */
    public static final void drawDigits(final Graphics g, final Image image, final int number, final int x, final int y) 
	{
        final int digitWidth = image.getWidth() / 10;
        final int height = image.getHeight();
        final String string = String.valueOf(number);
        int j = 0;
        while (j < string.length()) 
		{
            final int digit = Integer.parseInt(string.substring(j, j + 1));
            // The clip exposes one digit cell, and the image is shifted left by digit*digitWidth
            // so only that glyph falls inside it.
            g.setClip(x + j * (digitWidth + 1), y, digitWidth, height);
            g.drawImage(image, x + j * (digitWidth + 1) - digitWidth * digit, y, 0);
            ++j;
        }
        // The clip is reset to the full screen, not to what the caller had before.
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    /**
     * Four copies offset by one pixel up, down, left and right in outlineColor form the outline;
     * the text in color is drawn last so it stays on top.
     */
    public static final void drawOutlinedString(final String text, final int x, final int y, final int anchor, final int color, final int outlineColor, final Graphics graphics)
	{
        graphics.setFont(ScreenConfig.smallFont);
        graphics.setColor(outlineColor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
    
    static byte[] digitBuffer;
    public static Image buffer;
    
    /**
     * Drops the shared panel image and asks for garbage collection, so the next ensureBuffer
     * builds it again.
     */
    public static void releaseBuffer()
	{
        if (GameUtil.buffer != null) 
		{
            GameUtil.buffer = null;
            System.gc();
        }
    }
    
    /**
     * Does nothing if buffer exists, so later width, height, color and alpha are ignored until
     * releaseBuffer. graphics is not used.
     */
    public static void ensureBuffer(final Graphics graphics, final int width, final int height, final int color, final int alpha) 
	{
        if (GameUtil.buffer == null) 
		{
            // Each side is about a quarter of the request: width 240 gives 60 and width 241 gives
            // 61. drawPanel tiles it four by four.
            GameUtil.buffer = Image.createImage((width >> 2) + width % 4, (height >> 2) + height % 4);
            final Graphics bufferGraphics = GameUtil.buffer.getGraphics();
            bufferGraphics.setColor(color);
            bufferGraphics.fillRect(0, 0, width, height);
            // The filled image goes through ImageFilter with alpha as its mode, and the result
            // replaces buffer.
            ImageFilter.getInstance().setMode(alpha);
            GameUtil.buffer = ImageFilter.getInstance().apply(GameUtil.buffer);
        }
    }
    
    /**
     * Like ensureBuffer's fill and filter but at full size and without caching; each call builds a
     * new image.
     */
    public static Image createFilledImage(final int width, final int height, final int color, final int alpha)
	{
        final Image image = Image.createImage(width, height);
        final Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        ImageFilter.getInstance().setMode(alpha);
        return ImageFilter.getInstance().apply(image);
    }
    
    public static Image createColorImage(final int width, final int height, final int color) 
	{
        final Image image = Image.createImage(width, height);
        final Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        return image;
    }
    
    /**
     * Draws a framed panel: the background, either the shared buffer tiled four by four or a solid
     * fill, then the corners, then top, bottom and side edges tiled from both ends inward.
     */
    public static void drawPanel(final Graphics graphics, final Image topLeft, final Image topRight, final Image bottomLeft, final Image bottomRight, final Image topEdge, final Image bottomEdge, final Image sideEdge, final int x, final int y, final int width, final int height, final int topInset, final int sideInset, final int bottomOffset, final int color, final int unused, final boolean buffered) 
	{
        if (buffered) 
		{
            // With buffered set and no buffer built, no background is drawn; the frame still is.
            if (GameUtil.buffer != null) 
			{
                for (int i = 0; i < 4; ++i) 
				{
                    for (int j = 0; j < 4; ++j) 
					{
                        graphics.drawImage(GameUtil.buffer, x + sideInset + i * GameUtil.buffer.getWidth(), y + topInset + j * GameUtil.buffer.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        else 
		{
            // The clip is limited to the panel only for the solid fill, and is reset to the full
            // screen at the end.
            graphics.setClip(x, y, width, height);
            graphics.setColor(color);
            graphics.fillRect(x + sideInset, y + topInset + 3, width - 2 * sideInset, height - topInset - bottomOffset - 18);
        }
        drawImageSafe(graphics, topLeft, x, y, Graphics.TOP | Graphics.LEFT);
        drawImageSafe(graphics, topRight, x + width, y, Graphics.TOP | Graphics.RIGHT);
        // Shifts bind after subtraction: width 200 and a 20-pixel corner give ((100 - 20) >> 2) +
        // 2 = 22 tiles from each side.
        final int edgeTiles = ((width >> 1) - topLeft.getWidth() >> 2) + 2;
        // Example: height 120 and 20-pixel corners give (120 - 40) >> 2 = 20 side tiles.
        final int sideTiles = height - topLeft.getHeight() - topRight.getHeight() >> 2;
        for (int k = 0; k < edgeTiles; ++k) 
		{
            drawImageSafe(graphics, topEdge, x + topLeft.getWidth() + k * topEdge.getWidth(), y + topInset, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(topEdge, 0, 0, topEdge.getWidth(), topEdge.getHeight(), 0, x + width - topLeft.getWidth() - k * topEdge.getWidth(), y + topInset, Graphics.TOP | Graphics.RIGHT);
            drawSprite(graphics, bottomEdge, 0, 0, bottomEdge.getWidth(), bottomEdge.getHeight(), 0, x + topRight.getWidth() + k * bottomEdge.getWidth(), y + height + bottomOffset, Graphics.TOP | Graphics.LEFT);
            drawSprite(graphics, bottomEdge, 0, 0, bottomEdge.getWidth(), bottomEdge.getHeight(), 0, x + width - topRight.getWidth() - k * bottomEdge.getWidth(), y + height + bottomOffset, Graphics.TOP | Graphics.RIGHT);
        }
        for (int l = 0; l < sideTiles; ++l) 
		{
            drawSprite(graphics, sideEdge, 0, 0, sideEdge.getWidth(), sideEdge.getHeight(), 0, x + sideInset - 2, y + topLeft.getHeight() + l * sideEdge.getHeight(), Graphics.TOP | Graphics.LEFT);
            drawSprite(graphics, sideEdge, 0, 0, sideEdge.getWidth(), sideEdge.getHeight(), 0, x + width - sideInset + 2, y + topLeft.getHeight() + l * sideEdge.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
        // Bottom corners sit below the last side tile, raised 4 pixels.
        graphics.drawImage(bottomLeft, x, y + topLeft.getHeight() + sideTiles * sideEdge.getHeight() - 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bottomRight, x + width, y + topLeft.getHeight() + sideTiles * sideEdge.getHeight() - 4, Graphics.TOP | Graphics.RIGHT);
        graphics.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    /**
     * Vibrates only when the game config enables it; any failure from the display API is printed
     * and ignored.
     */
    public static void vibrate(final int duration)
	{
        if (GameConfig.getInstance().vibrate) 
		{
            try 
			{
                Display.getDisplay(GameMIDlet.getInstance()).vibrate(duration);
            }
            catch (Exception ex) 
			{
                ex.printStackTrace();
                System.out.println("震动API出错");
            }
        }
    }
}
