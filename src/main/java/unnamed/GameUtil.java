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
    private static Random random = new Random(System.currentTimeMillis());
    
    public static int randomInt(final int n, final int n2) 
	{
        return n + Math.abs(random.nextInt() % (n2 - n + 1));
    }
    
    public static int randomElement(final int[] array) 
	{
        return array[Math.abs(random.nextInt() % array.length)];
    }
    
    public static Image loadImage(final String s)
	{
        System.out.println(s);
        try 
		{
            if (s == null || s.equals("")) 
			{
                return null;
            }
            String s2 = s;
            if (!s.startsWith("/")) 
			{
                s2 = "/".concat(String.valueOf(s));
            }
            if (s.toLowerCase().endsWith(".png")) 
			{
                return Image.createImage(s2);
            }
            if (s.toLowerCase().endsWith(".ps")) 
			{
                return loadMaskedImage(s2);
            }
            GameEngine.getInstance().log("不支持读取的文件格式" + s);
        }
        catch (Exception ex) 
		{
            ex.printStackTrace();
            GameEngine.getInstance().log("读取图片出错<" + s + ">");
        }
        return null;
    }
    
    public static boolean rectOverlap(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) 
	{
        return n5 < n + n3 && n6 < n2 + n4 && n5 + n7 > n && n6 + n8 > n2;
    }
    
    public static boolean rectOverlapAt(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) 
	{
        return rectOverlap(n, n2, 0, 0, n3, n4, n5, n6);
    }
    
    public static Image loadMaskedImage(final String s) 
	{
        return null;
    }
    
    public static final void drawImageSafe(final Graphics graphics, final Image image, final int n, final int n2, final int n3)
	{
        if (image == null) 
		{
            return;
        }
        graphics.drawImage(image, n, n2, n3);
    }
    
    public static final void drawSprite(final Graphics graphics, final Image image, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) 
	{
        if (image == null) 
		{
            return;
        }
        if (ScreenConfig.tallScreen) 
		{
            int n9 = 0;
            int n10 = 0;
            switch (n8) 
			{
                case 3: 
				{
                    n9 = -(n3 >> 1);
                    n10 = -(n4 >> 1);
                    break;
                }
                case 17: 
				{
                    n9 = -(n3 >> 1);
                    break;
                }
                case 24: 
				{
                    n9 = -n3;
                    break;
                }
                case 33: 
				{
                    n9 = -(n3 >> 1);
                    n10 = -n4;
                    break;
                }
                case 36: 
				{
                    n10 = -n4;
                    break;
                }
                case 40: 
				{
                    n9 = -n3;
                    n10 = -n4;
                    break;
                }
            }
            graphics.drawRegion(image, n, n2, n3, n4, n5, n6 + n9, n7 + n10, 0);
        }
        else 
		{
            graphics.drawRegion(image, n, n2, n3, n4, n5, n6, n7, n8);
        }
    }
    
    public static String readTextFile(final String s) 
	{
        System.out.println("读取" + s);
        final InputStream resourceAsStream = new GameUtil().getClass().getResourceAsStream(s);
        String s2 = null;
        if (resourceAsStream == null) 
		{
            System.out.println("文件" + s + "不存在");
            return null;
        }
        final byte[] array = new byte[256];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(256);
        try 
		{
            int n = 0;
            int read;
            while ((read = resourceAsStream.read(array)) != -1) 
			{
            	if(s.toLowerCase().endsWith(".cfg"))
                for (int i = 7; i < read; i += 8) 
				{
                    array[i] = (byte)(array[i] + 5);
                }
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
        final boolean b2 = false;
        final boolean b3 = false;
        String s3 = null;
        try 
		{
            s3 = new String(byteArray, "UTF-8");
        }
        catch (UnsupportedEncodingException ex3) 
		{
            ex3.printStackTrace();
        }
        System.out.println("读取文件" + s + "完成");
        return s3;
    }
    
    public static String substringBetween(final String s, final String s2, final String s3) 
	{
        if (s == null || s.equals("")) 
		{
            return null;
        }
        final boolean b = false;
        int indexOf = -1;
        if (s2 != null) 
		{
            indexOf = s.indexOf(s2);
        }
        else 
		{
            indexOf = 0;
        }
        if (indexOf > -1) 
		{
            if (s3 == null) 
			{
                return (s2 != null) ? s.substring(indexOf + s2.length()) : s;
            }
            final int index = s.indexOf(s3, indexOf);
            if (index > -1) 
			{
                return (s2 != null) ? s.substring(indexOf + s2.length(), index) : s.substring(0, index);
            }
        }
        return null;
    }
    
    public static String[] splitAndWrap(final String s, final String s2, final int n) 
	{
        String[] array2 = null;
        final String[] array = split(s, s2);
        final Vector vector = new Vector<String>();
        for (int i = 0; array != null && i < array.length; ++i) 
		{
            final String[] array3 = wrapText(array[i], n);
            for (int n2 = 0; array3 != null && n2 < array3.length; ++n2) 
			{
                vector.addElement(array3[n2]);
            }
        }
        if (vector.size() > 0) 
		{
            array2 = new String[vector.size()];
            vector.copyInto(array2);
        }
        return array2;
    }
    
    public static String[] split(final String s, final String s2) 
	{
        if (s == null || s2 == null) 
		{
            return null;
        }
        String[] array = null;
        int n = 0;
        while (true) 
		{
            if (n >= s.length()) 
			{
                break;
            }
            final int index = s.indexOf(s2, n);
            if (index != -1) 
			{
                if (!s.substring(n, index).equals("")) 
				{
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
                    array[array.length - 1] = s.substring(n, index);
                }
                n = index + s2.length();
            }
            else {
                if (!s.substring(n).equals("")) 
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
                    array[array.length - 1] = s.substring(n);
                }
                break;
            }
        }
        return array;
    }
    
    public static String[] wrapText(final String s, final int n) 
	{
        if (n <= 0) 
		{
            return null;
        }
        if (s == null || s.equals("")) 
		{
            return new String[] { "" };
        }
        String[] array = null;
        final StringBuffer sb = new StringBuffer("");
        int i = 0;
        while (i < s.length()) 
		{
            sb.append(s.charAt(i));
            if (ScreenConfig.smallFont.stringWidth(sb.toString()) > n) 
			{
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
    
    public static void drawNumber(final Graphics graphics, final int n, final int n2, final int n3, final Image image, final int n4, final int n5, final int n6) 
	{
        int n7 = n;
        byte count = 1;
        while (n7 > 9) 
		{
            n7 /= 10;
            ++count;
        }
        int n9 = n;
        if (GameUtil.digitBuffer == null) 
		{
            GameUtil.digitBuffer = new byte[10];
        }
        if (count > GameUtil.digitBuffer.length) 
		{
            GameUtil.digitBuffer = new byte[2 * GameUtil.digitBuffer.length];
        }
        // digits are stored most significant first
        byte index = (byte)(count - 1);
        for (int i = 0; i < count; ++i) 
		{
            final byte digit = (byte)(n9 % 10);
            n9 /= 10;
            GameUtil.digitBuffer[index] = digit;
            --index;
        }
        for (int i = 0; i < count; ++i) 
		{
            final byte digit = GameUtil.digitBuffer[i];
            if (digit >= 0 && digit <= 9) 
			{
                if ((n6 & 0x4) == 0x4) 
				{
                    graphics.drawRegion(image, digit * n4, 0, n4, n5, 0, n2 + i * n4, n3, 20);
                }
                else if ((n6 & 0x8) == 0x8) 
				{
                    graphics.drawRegion(image, digit * n4, 0, n4, n5, 0, n2 - (count - i) * n4, n3, 20);
                }
                else if ((n6 & 0x1) == 0x1) 
				{
                    graphics.drawRegion(image, digit * n4, 0, n4, n5, 0, n2 - count * n4 / 2 + i * n4, n3, 20);
                }
            }
        }
    }
    
    public static final void drawDigits(final Graphics g, final Image image, final int i, final int x, final int y) 
	{
        final int n = image.getWidth() / 10;
        final int height = image.getHeight();
        final String string = String.valueOf(i);
        int j = 0;
        while (j < string.length()) 
		{
            final int int1 = Integer.parseInt(string.substring(j, j + 1));
            g.setClip(x + j * (n + 1), y, n, height);
            g.drawImage(image, x + j * (n + 1) - n * int1, y, 0);
            ++j;
        }
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    public static final void drawOutlinedString(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final Graphics graphics)
	{
        graphics.setFont(ScreenConfig.smallFont);
        graphics.setColor(n5);
        graphics.drawString(s, n, n2 - 1, n3);
        graphics.drawString(s, n, n2 + 1, n3);
        graphics.drawString(s, n - 1, n2, n3);
        graphics.drawString(s, n + 1, n2, n3);
        graphics.setColor(n4);
        graphics.drawString(s, n, n2, n3);
    }
    
    static byte[] digitBuffer;
    public static Image buffer;
    
    public static void releaseBuffer()
	{
        if (GameUtil.buffer != null) 
		{
            GameUtil.buffer = null;
            System.gc();
        }
    }
    
    public static void ensureBuffer(final Graphics graphics, final int n, final int n2, final int n3, final int n4) 
	{
        if (GameUtil.buffer == null) 
		{
            GameUtil.buffer = Image.createImage((n >> 2) + n % 4, (n2 >> 2) + n2 % 4);
            final Graphics graphics2 = GameUtil.buffer.getGraphics();
            graphics2.setColor(n3);
            graphics2.fillRect(0, 0, n, n2);
            ImageFilter.getInstance().setMode(n4);
            GameUtil.buffer = ImageFilter.getInstance().apply(GameUtil.buffer);
        }
    }
    
    public static Image createFilledImage(final int width, final int height, final int n, final int mode)
	{
        final Image image = Image.createImage(width, height);
        final Graphics graphics = image.getGraphics();
        graphics.setColor(n);
        graphics.fillRect(0, 0, width, height);
        ImageFilter.getInstance().setMode(mode);
        return ImageFilter.getInstance().apply(image);
    }
    
    public static Image createColorImage(final int n, final int n2, final int n3) 
	{
        final Image image = Image.createImage(n, n2);
        final Graphics graphics = image.getGraphics();
        graphics.setColor(n3);
        graphics.fillRect(0, 0, n, n2);
        return image;
    }
    
    public static void drawPanel(final Graphics graphics, final Image image, final Image image2, final Image image3, final Image image4, final Image image5, final Image image6, final Image image7, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final boolean b) 
	{
        if (b) 
		{
            if (GameUtil.buffer != null) 
			{
                for (int i = 0; i < 4; ++i) 
				{
                    for (int j = 0; j < 4; ++j) 
					{
                        graphics.drawImage(GameUtil.buffer, n + n6 + i * GameUtil.buffer.getWidth(), n2 + n5 + j * GameUtil.buffer.getHeight(), 20);
                    }
                }
            }
        }
        else 
		{
            graphics.setClip(n, n2, n3, n4);
            graphics.setColor(n8);
            graphics.fillRect(n + n6, n2 + n5 + 3, n3 - 2 * n6, n4 - n5 - n7 - 18);
        }
        drawImageSafe(graphics, image, n, n2, 20);
        drawImageSafe(graphics, image2, n + n3, n2, 24);
        final int n10 = ((n3 >> 1) - image.getWidth() >> 2) + 2;
        final int n11 = n4 - image.getHeight() - image2.getHeight() >> 2;
        for (int k = 0; k < n10; ++k) 
		{
            drawImageSafe(graphics, image5, n + image.getWidth() + k * image5.getWidth(), n2 + n5, 20);
            graphics.drawRegion(image5, 0, 0, image5.getWidth(), image5.getHeight(), 0, n + n3 - image.getWidth() - k * image5.getWidth(), n2 + n5, 24);
            drawSprite(graphics, image6, 0, 0, image6.getWidth(), image6.getHeight(), 0, n + image2.getWidth() + k * image6.getWidth(), n2 + n4 + n7, 20);
            drawSprite(graphics, image6, 0, 0, image6.getWidth(), image6.getHeight(), 0, n + n3 - image2.getWidth() - k * image6.getWidth(), n2 + n4 + n7, 24);
        }
        for (int l = 0; l < n11; ++l) 
		{
            drawSprite(graphics, image7, 0, 0, image7.getWidth(), image7.getHeight(), 0, n + n6 - 2, n2 + image.getHeight() + l * image7.getHeight(), 20);
            drawSprite(graphics, image7, 0, 0, image7.getWidth(), image7.getHeight(), 0, n + n3 - n6 + 2, n2 + image.getHeight() + l * image7.getHeight(), 24);
        }
        graphics.drawImage(image3, n, n2 + image.getHeight() + n11 * image7.getHeight() - 4, 20);
        graphics.drawImage(image4, n + n3, n2 + image.getHeight() + n11 * image7.getHeight() - 4, 24);
        graphics.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    public static void vibrate(final int n)
	{
        if (GameConfig.getInstance().vibrate) 
		{
            try 
			{
                Display.getDisplay(GameMIDlet.getInstance()).vibrate(n);
            }
            catch (Exception ex) 
			{
                ex.printStackTrace();
                System.out.println("震动API出错");
            }
        }
    }
}
