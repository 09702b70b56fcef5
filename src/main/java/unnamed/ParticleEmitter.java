/*
 * Simulates a ten-point spark trail from one spot along one angle. In each update only the head
 * particle moves, and every other particle takes the position the particle ahead had, so the
 * points follow the head as a tail. render draws the live tail particles and then calls update
 * itself, so each drawn frame also advances the simulation; active reports whether anything is
 * left to show.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ParticleEmitter {

    /**
     * Column indexes into each particle's row of ten ints.
     */
    private final int indexX = 0;
    private final int indexY = 1;
    private final int indexState = 2;
    private final int indexBaseX = 3;
    private final int indexBaseY = 4;
    private final int indexAngle = 5;
    private final int indexDistance = 6;
    private final int indexSpeed = 7;
    private final int indexFade = 8;
    private final int indexTimer = 9;

    private int[][] particles;

    /**
     * Kept as a field, so it ends at 40 after the constructor, having added 4 per particle.
     */
    int timeOffset;

    boolean active = true;

    int frameCount;

    public ParticleEmitter(int x, int y, int angle)
    {
        particles = new int[10][10];
        // Timers are staggered by 4 per particle: with timer 45, particle 0 lives 45 and particle
        // 9 lives 81.
        int timer = GameUtil.randomInt(40, 50);
        int speed = GameUtil.randomInt(4, 6);
        for (int i = 0; i < particles.length; i++) {
            particles[i][indexX] = x;
            particles[i][indexY] = y;
            particles[i][indexState] = 1;
            particles[i][indexBaseX] = x;
            particles[i][indexBaseY] = y;
            particles[i][indexAngle] = angle;
            particles[i][indexSpeed] = speed;
            particles[i][indexFade] = 2;
            particles[i][indexTimer] = timer + timeOffset;
            timeOffset += 4;
        }
    }

    public void update() {
        frameCount++;
        // Speed never drops below 1 (see below), so the head always moves; distance starts at 0.
        if (particles[0][indexSpeed] >= 0) {
            particles[0][indexDistance] += particles[0][indexSpeed];
            particles[0][indexX] = particles[0][indexBaseX] + (particles[0][indexDistance] * Geometry.cos(particles[0][indexAngle]) >> 14);
            particles[0][indexY] = particles[0][indexBaseY] + (particles[0][indexDistance] * Geometry.sin(particles[0][indexAngle]) >> 14);
            // Copying from the tail backward lets each particle take its neighbour's old position
            // before that neighbour is overwritten.
            for (int i = particles.length - 1; i > 0; i--) {
                particles[i][indexX] = particles[i - 1][indexX];
                particles[i][indexY] = particles[i - 1][indexY];
            }
        }

        for (int i = 0; i < particles.length; i++) {
            if (particles[i][indexSpeed] > 2) {
                // Speed falls by the fade of 2 while above 2: 6 goes to 4 then 2, and 5 goes to 3
                // then 1.
                particles[i][indexSpeed] -= particles[i][indexFade];
            }
            // State is the drawing radius; it becomes 2 whenever ScreenConfig.showHints is false.
            if (!ScreenConfig.showHints && particles[i][indexState] < 2) {
                particles[i][indexState] = 2;
            }
            particles[i][indexTimer] -= 2;
        }
        checkBounds();
    }

    public void render(Graphics g) {
        active = false;
        // Index 0, the head, is never drawn; particles 1 to 9 use colors sparkColors[0] to [4] by
        // i >> 1.
        for (int i = particles.length - 1; i > 0; i--) {
            if (particles[i][indexTimer] > 0) {
                active = true;
                g.setColor(Geometry.sparkColors[i >> 1]);
                        Geometry.drawCircle(g,
                        particles[i][indexX], particles[i][indexY],
                        particles[i][indexState], 1);
            }
        }

        // update runs after drawing, so checkBounds can clear active even when a particle was just
        // drawn.
        update();
    }

    public void checkBounds() {
        // Only the right and bottom edges end the trail; moving past the left or top does not.
        if (particles[0][indexX] > ScreenConfig.screenWidth || particles[0][indexY] > ScreenConfig.screenHeight) {
            active = false;
        }
    }
}
