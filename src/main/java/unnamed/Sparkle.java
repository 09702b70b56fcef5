/*
 * Draws a small burst of five particles. The first flies out from the spawn point along a random
 * angle with growing speed, and the other four replay its positions one to four frames late,
 * forming a trail that shrinks and expires. Each paint call draws the live particles and then
 * advances one frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sparkle {

   /**
    * Column indices into each particle's 10-int row.
    */
   private final int idxX = 0;
   private final int idxY = 1;
   private final int idxSize = 2;
   private final int idxBaseX = 3;
   private final int idxBaseY = 4;
   private final int idxAngle = 5;
   private final int idxSpeed = 6;
   private final int idxDecay = 7;
   private final int idxFade = 8;
   private final int idxLife = 9;
   boolean visible = true;
   private int[][] particles;
   int spawnCount;
   int spawnOffset;
   int frameCount;

   public Sparkle(int x, int y) {
      this.particles = new int[5][10];
      int life = GameUtil.randomInt(110, 100);
      for (int i = 0; i < this.particles.length; i++) {
         this.particles[i][idxX] = x;
         this.particles[i][idxY] = y;
         // spawnCount counts 0 to 4 across the loop, so sizes come out 4, 4, 4, 3, 3. spawnOffset
         // makes each later particle's life 10 shorter, so particle 4 expires ten frames before
         // particle 0.
         this.particles[i][idxSize] = 4 - spawnCount/3;
         this.particles[i][idxBaseX] = x;
         this.particles[i][idxBaseY] = y;
         this.particles[i][idxAngle] = GameUtil.randomInt(0, 360);
         // idxSpeed is not set here and starts at 0; the head particle gains idxDecay of speed per
         // frame.
         this.particles[i][idxDecay] = GameUtil.randomInt(4, 8);
         this.particles[i][idxFade] = 1;
         this.particles[i][idxLife] = life - spawnOffset;
         spawnOffset += 10;
         if (spawnCount < 4) {
            spawnCount++;
         }
      }
   }

   public void update() {
      // Positions are shifted from the tail forward so each is copied before it is overwritten,
      // leaving particle k where the head was k frames ago.
      frameCount++;
      // trailing particles follow the position of the one ahead
      this.particles[4][idxX] = this.particles[3][idxX];
      this.particles[4][idxY] = this.particles[3][idxY];
      this.particles[3][idxX] = this.particles[2][idxX];
      this.particles[3][idxY] = this.particles[2][idxY];
      this.particles[2][idxX] = this.particles[1][idxX];
      this.particles[2][idxY] = this.particles[1][idxY];
      this.particles[1][idxX] = this.particles[0][idxX];
      this.particles[1][idxY] = this.particles[0][idxY];
      this.particles[0][idxSpeed] += this.particles[0][idxDecay];
      // The head's offset is speed times Geometry's cos or sin of the angle, shifted right 14
      // bits, and it is measured from the fixed base point rather than from the previous position.
      this.particles[0][idxX] = this.particles[0][idxBaseX] + (this.particles[0][idxSpeed] * Geometry.cos(this.particles[0][idxAngle]) >> 14);
      this.particles[0][idxY] = this.particles[0][idxBaseY] + (this.particles[0][idxSpeed] * Geometry.sin(this.particles[0][idxAngle]) >> 14);
      for (int i = 0; i < this.particles.length; i++) {
         // Acceleration drops by idxFade every second frame while above 2; with fade 1, a decay of
         // 6 steps down to 2 and stays there. Size drops by one every eighth frame, and life by 4
         // every frame.
         if (this.particles[i][idxDecay] > 2) {
            if (frameCount % 2 == 0) {
               this.particles[i][idxDecay] -= this.particles[i][idxFade];
            }
         }
         if (frameCount % 8 == 0) {
            this.particles[i][idxSize]--;
         }
         this.particles[i][idxLife] -= 4;
      }
      this.checkBounds();
   }

   public void paint(Graphics g) {
      // visible is recomputed on each paint and goes false once no particle has life left; the
      // update call at the end means painting is what drives the animation.
      this.visible = false;
      for (int i = 0; i < this.particles.length; i++) {
         if (this.particles[i][idxLife] > 0) {
            this.visible = true;
            g.setColor(Geometry.sparkColors[i]);
            Geometry.drawCircle(g, this.particles[i][idxX],this.particles[i][idxY], this.particles[i][idxSize],1);
         }
      }
      this.update();
   }

   public void checkBounds() {
      if ((0 > ScreenConfig.screenWidth) || (1 > ScreenConfig.screenHeight)) {
         this.visible = false;
         return;
      }
   }
}
