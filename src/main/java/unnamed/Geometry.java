/*
 * Supplies integer trigonometry and vector math in 14-bit fixed point, where 16384 stands for 1,
 * plus a circle helper and shared color tables. sin reads a 0-to-90-degree table and folds other
 * whole-degree angles onto it; cos reuses sin. Results are meant to be multiplied by a distance
 * and shifted right by 14.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Geometry
{
    /**
     * Indexed by whole degrees 0 to 90.
     */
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

    public static int sin(int angle) 
    {
        int degrees;
        // Normalizes any angle, negative ones included, to 0..359: -90 gives (360 - 90) % 360 =
        // 270, and sin returns -sinTable[90].
        if ((degrees = (360 + angle % 360) % 360) >= 0 && degrees <= 90) 
        {
            return sinTable[degrees];
        }
        if (degrees > 90 && degrees <= 180) 
        {
            return sinTable[180 - degrees];
        }
        if (degrees > 180 && degrees <= 270) 
        {
            return -sinTable[degrees - 180];
        }
        return -sinTable[360 - degrees];
    }

    public static int cos(int angle) {
        // Uses cos(a) = sin(90 - a), so cos(0) reads sinTable[90].
        return sin(90 - angle);
    }

    /**
     * Bitwise integer square root, rounded down: sqrt(10) gives 3. bit starts at 2^30, the highest
     * even power of two an int holds.
     */
    public static final int sqrt(final int value) {
        int root = 0;
        int bit = 1073741824;
        int rest = value;
        while (bit != 0) {
            final int trial = root + bit;
            root >>= 1;
            if (trial <= rest) {
                rest -= trial;
                root += bit;
            }
            bit >>= 2;
        }
        return root;
    }

    private static final int distance(final int x1, final int y1, final int x2, final int y2) {
    	return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Returns the direction scaled by 16384. Example: (0,0) to (3,4) has distance 5, giving
     * (3<<14)/5 = 9830 and (4<<14)/5 = 13107. Equal points give {0, 0}.
     */
    private static final int[] unitVector(final int fromX, final int fromY, final int toX, final int toY) {
        final int[] vector = new int[2];
        final int distance;
        if ((distance = distance(fromX, fromY, toX, toY)) != 0) {
            vector[0] = (toX - fromX << 14) / distance;
            vector[1] = (toY - fromY << 14) / distance;
        }
        return vector;
    }

    public static final int[] direction(final int speed, final int fromX, final int fromY, final int toX, final int toY) {
        return unitVector(fromX, fromY, toX, toY);
    }

    /**
     * Any nonzero fill gives a filled circle; the bounding box is 2*radius square around (x, y).
     */
    public static final void drawCircle(final Graphics graphics, final int x, final int y, final int radius, final int fill) {
        if (fill == 0) {
            graphics.drawArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
        }
        else {
            graphics.fillArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
        }
    }
}
