package unnamed;

import javax.microedition.lcdui.Graphics;

public class Geometry
{
    static short[] sinTable = { 0, 286, 571, 856, 1143, 1428, 1712, 1997,
            2280, 2562, 2844, 3126, 3406, 3686, 3963, 4240, 4515, 4790, 5062,
            5334, 5603, 5872, 6137, 6401, 6663, 6923, 7182, 7438, 7692, 7942,
            8192, 8437, 8681, 8922, 9161, 9397, 9630, 9859, 10087, 10310, 10531,
            10749, 10962, 11173, 11381, 11585, 11785, 11983, 12174, 12365,
            12550, 12732, 12910, 13084, 13254, 13421, 13582, 13741, 13893,
            14044, 14188, 14329, 14465, 14598, 14725, 14848, 14966, 15081,
            15191, 15296, 15396, 15491, 15582, 15668, 15749, 15825, 15897,
            15964, 16025, 16082, 16134, 16182, 16225, 16261, 16293, 16321,
            16344, 16361, 16374, 16380, 16384 };

    public static final int[] sparkColors = { 16513765, 15657876, 15197319, 15322222,
            15124061, 15580968 };
    public static final int[] palette = { 16513471, 16773787, 15580968 };

    public static int sin(int n5) 
    {
        int n6;
        if ((n6 = (360 + n5 % 360) % 360) >= 0 && n6 <= 90) 
        {
            return sinTable[n6];
        }
        if (n6 > 90 && n6 <= 180) 
        {
            return sinTable[180 - n6];
        }
        if (n6 > 180 && n6 <= 270) 
        {
            return -sinTable[n6 - 180];
        }
        return -sinTable[360 - n6];
    }

    public static int cos(int n) {
        return sin(90 - n);
    }

    public static final int sqrt(final int n) {
        int n2 = 0;
        int n3 = 1073741824;
        int i = n;
        while (n3 != 0) {
            final int n4 = n2 + n3;
            n2 >>= 1;
            if (n4 <= i) {
                i -= n4;
                n2 += n3;
            }
            n3 >>= 2;
        }
        return n2;
    }

    private static final int distance(final int n, final int n2, final int n3, final int n4) {
    	int m =  sqrt((n - n3) * (n - n3) + (n2 - n4) * (n2 - n4));
    	return m;
    }

    private static final int[] unitVector(final int n, final int n2, final int n3, final int n4) {
        final int[] array = new int[2];
        final int distance;
        if ((distance = distance(n, n2, n3, n4)) != 0) {
            array[0] = (n3 - n << 14) / distance;
            array[1] = (n4 - n2 << 14) / distance;
        }
        return array;
    }

    public static final int[] direction(final int n, final int n2, final int n3, final int n4, final int n5) {
        return unitVector(n2, n3, n4, n5);
    }

    public static final void drawCircle(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        if (n4 == 0) {
            graphics.drawArc(n - n3, n2 - n3, n3 << 1, n3 << 1, 0, 360);
        }
        else {
            graphics.fillArc(n - n3, n2 - n3, n3 << 1, n3 << 1, 0, 360);
        }
    }
}
