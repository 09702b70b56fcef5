package unnamed;

import javax.microedition.lcdui.Graphics;

public class Particle {
    private int posX = 0, posY = 1, type = 2;
    private int startX = 3, startY = 4, angle = 5, speed = 6, gravity = 7, decay = 8, life = 9;
    private int maxSpeed = 8;
    int frameCount;
    boolean alive = true;

    public Particle(int startX, int startY, int angle) {
        int horiDist = GameUtil.randomInt(0, 3);
        int type = 2;
        if (ScreenConfig.showHints) {
            type = 1;
        }
        this.posX = startX + (Geometry.cos(angle) * (maxSpeed - horiDist) >> 14);
        this.posY = startY + (Geometry.sin(angle) * (maxSpeed - horiDist) >> 14);
        this.type = type;
        this.startX = startX;
        this.startY = startY;
        this.angle = angle;
        this.speed = maxSpeed - horiDist;
        this.gravity = 8;
        this.decay = 1;
        this.life = 160;
    }

    public void move() {
        posX = startX + (Geometry.cos(angle) * speed >> 14);
        posY = startY + (Geometry.sin(angle) * speed >> 14);
        speed += gravity;		// 加上重力后的速度
        if (gravity > 1 && frameCount % 5 == 0) gravity -= decay;	// 衰减重力（仅限大于1时）
        life--;					// 生命-1
        checkBounds();
    }

    public void paint(Graphics g) {
        frameCount++;
        if (frameCount > 12) {
            alive = false;
            if (life > 0) {
                alive = true;
                g.setColor(Geometry.sparkColors[1]);
                Geometry.drawCircle(g, posX, posY, type, 1);
            }
            move();
        }
    }

    public void checkBounds() {
        if (posX < -MapLoader.sideMargin || posX > ScreenConfig.screenWidth + MapLoader.sideMargin || posY < 0 || posY > ScreenConfig.screenHeight) {
            alive = false;
        }
    }
}
