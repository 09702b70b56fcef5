/*
 * Shows the level-complete tally as a timed reveal. While the panel is active, update advances
 * frame on each call, and paint compares frame against rising thresholds to add the heading, the
 * level number, three bonus rows and the total one at a time. Counts and the base score come from
 * config.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageClearPanel {
	/** 游戏设置 */
	public GameConfig config = GameConfig.getInstance();
	
	/** 动画帧 */
	int frame;
	
	/** 是否显示 */
	boolean active;

	/**
	 * Images and two animated item sprites; the sprites are built from the current level's first
	 * two item templates, so config.level must be set before construction.
	 */
	Image guankaImage;
	Image wanchengImage;
	Image numImage;
	Image chaImage;
	Image defenImage;
	Image iconImage;
	Monster bonusSpriteA;
	Monster bonusSpriteB;
	
	public StageClearPanel() {
		
		loadImages();
		active = true;
	}
	
	public void loadImages() {
		// Resetting frame here restarts the reveal whenever the images are reloaded.
		frame = 0;
		guankaImage = GameUtil.loadImage("/images/guanka.png");
		wanchengImage = GameUtil.loadImage("/images/wancheng.png");
		numImage = GameUtil.loadImage("/images/num.png");
		chaImage = GameUtil.loadImage("/images/cha.png");
		defenImage = GameUtil.loadImage("/images/defen.png");
		bonusSpriteA = new Monster(config.level.itemTemplates[0]);
		bonusSpriteB = new Monster(config.level.itemTemplates[1]);
		iconImage = GameUtil.loadImage("/images/icon.png");
		
	}
	
	public void update() {
		if (!active) return;
		frame++;
	}

	public void paint(Graphics g) {
		if (!active) return;
		g.setColor(255, 255, 255);
		// The heading image ends 10 pixels left of centre and the completion image starts 10
		// pixels right of it, with levelNumber - 1 centred between them.
		if (frame > 10)
			g.drawImage(guankaImage, ScreenConfig.halfWidth - 10, (ScreenConfig.screenHeight >> 2) - 10, Graphics.TOP | Graphics.RIGHT);
		if (frame > 20)
			GameUtil.drawNumber(g, config.levelNumber - 1, ScreenConfig.halfWidth, (ScreenConfig.screenHeight >> 2) - 10, numImage, 8, 11, Graphics.HCENTER | Graphics.TOP);
		if (frame > 30)
			g.drawImage(wanchengImage, ScreenConfig.halfWidth + 10, (ScreenConfig.screenHeight >> 2) - 10, Graphics.TOP | Graphics.LEFT);
		
		// Each bonus row shows a unit value, the cha image and the count; the sprites animate
		// every other engine frame.
		if (frame > 35) {
			bonusSpriteA.draw(g, ScreenConfig.halfWidth - 32 - 5, ScreenConfig.thirdHeight);
			if (GameEngine.getInstance().getFrameCount() % 2 == 0)
			bonusSpriteA.nextFrame();
			GameUtil.drawDigits(g, numImage, 500, ScreenConfig.halfWidth - 32 + 10, ScreenConfig.thirdHeight - 4);
			g.drawImage(chaImage, ScreenConfig.halfWidth - 32 + 50, ScreenConfig.thirdHeight - 2, Graphics.TOP | Graphics.LEFT);
			GameUtil.drawDigits(g, numImage, config.level.bonusCounts.weaponItems, ScreenConfig.halfWidth + 35, ScreenConfig.thirdHeight - 4);
		}
		
		if (frame > 40) {
			bonusSpriteB.draw(g, ScreenConfig.halfWidth - 32 - 5, ScreenConfig.thirdHeight + 18);
			if (GameEngine.getInstance().getFrameCount() % 2 == 0)
			bonusSpriteB.nextFrame();
			GameUtil.drawDigits(g, numImage, 500, ScreenConfig.halfWidth - 32 + 10, ScreenConfig.thirdHeight + 14);
			g.drawImage(chaImage, ScreenConfig.halfWidth - 32 + 50, ScreenConfig.thirdHeight + 16, Graphics.TOP | Graphics.LEFT);
			GameUtil.drawDigits(g, numImage, config.level.bonusCounts.bombItems, ScreenConfig.halfWidth + 35, ScreenConfig.thirdHeight + 14);
		}
		
		if (frame > 45) {
			g.drawImage(iconImage, ScreenConfig.halfWidth - 32 - 5, ScreenConfig.thirdHeight + 36, Graphics.HCENTER | Graphics.VCENTER);
			GameUtil.drawDigits(g, numImage, 1000, ScreenConfig.halfWidth - 32 + 10, ScreenConfig.thirdHeight + 32);
			g.drawImage(chaImage, ScreenConfig.halfWidth - 32 + 50, ScreenConfig.thirdHeight + 33, Graphics.TOP | Graphics.LEFT);
			GameUtil.drawDigits(g, numImage, config.level.bonusCounts.lives,  ScreenConfig.halfWidth + 35, ScreenConfig.thirdHeight + 32);
		}

		// Total = score + weapon items × 500 + bomb items × 500 + lives × 1000, matching the unit
		// values shown; e.g. 12000 with 2, 1 and 3 gives 16500.
		if (frame > 50) {
			g.drawImage(defenImage, ScreenConfig.halfWidth, ScreenConfig.thirdHeight + 54 + 15, Graphics.BOTTOM | Graphics.HCENTER);
			GameUtil.drawDigits(g, numImage, config.level.score + config.level.bonusCounts.weaponItems * 500 + config.level.bonusCounts.bombItems * 500 + config.level.bonusCounts.lives * 1000, ScreenConfig.halfWidth - 20, ScreenConfig.thirdHeight + 54 + 20);
		}
		
		
		// From frame 75 onward, each paint requests scene 3.
		if (frame >= 75) {
			config.loadScene((byte) 3);
		}
	}
}
