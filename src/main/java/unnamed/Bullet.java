/*
 * Moves a projectile one step per update call, placing it at startX/startY plus distance along a
 * direction with Geometry's 14-bit fixed-point sine and cosine. A launched bullet drifts along its
 * angle for five frames and rises a pixel a frame, and after fifteen frames it climbs at 12 a
 * frame while sliding sideways toward the first entry of GameScene.enemies. An unlaunched bullet
 * follows dirCos/dirSin if set, otherwise its angle. Leaving the screen plus a margin clears
 * alive.
 */
package unnamed;

public class Bullet extends Sprite 
{
    public int speed;
    public int angle;
    public int distance;
    public byte kind;
    public int damage=1;
    public int startX;
    public int startY;
    public boolean launched;  //发射
    /**
     * -200 marks the direction as unset, so update falls back to angle; the same shift by 14 is
     * applied as for Geometry's values.
     */
    public int dirSin=-200;
    public int dirCos=-200;

    int phase;                //时间

    public Bullet(String id)
    {
        super("/data/" + id + ".sp", "/images/" + id + ".png");
    }

    /**
     * Of this class's own fields only damage is copied; speed, angle, startX/startY, launched and
     * the direction keep their initial values.
     */
    public Bullet(Bullet bullet) 
    {
        super(bullet);
        damage = bullet.damage;
    }

    public final void update() 
    {
        nextFrame();
        if (launched) 
        {
            if (phase < 15) 
            {
                if (phase >= 0 && phase < 5)
                {
                    distance += speed;
                    // Example: angle 0 gives cos 16384, so at distance 10 the step is 10*16384>>14
                    // = 10 pixels right of startX.
                    x = startX + (distance * Geometry.cos(angle) >> 14);
                    y = startY + (distance * Geometry.sin(angle) >> 14);
                }
                phase++;
                y--;
            }
            else 
            {
                speed = 12;
                if (GameScene.enemies.size() > 0) 
                {
                    // The cast means every element of GameScene.enemies must be a Turret, or this
                    // throws ClassCastException.
                    Sprite enemy = (Turret)GameScene.enemies.elementAt(0);
                    if (x < enemy.x) 
                    {
                        // Steering moves x by half the speed, 6 pixels a frame, toward enemy.x,
                        // and does nothing once they are equal.
                        x += (speed >> 1);
                    }
                    if (x > enemy.x) 
                    {
                        x -= (speed >> 1);
                    }
                }
                y -= speed;
            }
        }
        else
        {
            if (dirCos!=-200) 
            {
                distance += speed;
                x = startX + (distance * dirCos >> 14);
                y = startY + (distance * dirSin >> 14);
            }
            else 
            {
                // 270 takes a shortcut straight up by speed, leaving x and distance untouched.
                if (angle == 270) 
                {
                    y -= speed;
                }
                else 
                {
                    distance += speed;
                    x = startX + (distance * Geometry.cos(angle) >> 14);
                    y = startY + (distance * Geometry.sin(angle) >> 14);
                }
            }
        }

        // The kill box reaches 20 pixels past each screen edge, plus MapLoader.sideMargin on the
        // left and right.
        if (x < -(MapLoader.sideMargin + 20)
                || x > ScreenConfig.screenWidth + MapLoader.sideMargin + 20
                || y < -20
                || y > ScreenConfig.screenHeight + 20) 
        {
            alive = false;
        }
    }
}
