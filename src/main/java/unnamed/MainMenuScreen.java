/*
 * Runs the title menu as a small state machine held in state. handleInput reads engine key codes
 * and moves between the music prompt, main menu, settings, help, about, link and exit-confirm
 * states. tick advances per-state animations or hands off to the game scene, and render draws the
 * screen for the current state. load must run before the others, since it builds menuItems, loads
 * the images, wraps the help and about text and picks the starting state; unload drops those
 * references afterwards. When returning to the menu, help and about reset textScroll and settings
 * resets the panel size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.GameMIDlet;

public class MainMenuScreen implements Scene {
	/**
	 * Item ids serve both as the values handleInput compares on confirm and as row numbers in the
	 * menu text strip image; menuItems lists a subset of them in display order.
	 */
	private final byte itemStart = 0;
	private final byte itemMoreGames = 1;
	private final byte itemSettings = 2;
	private final byte itemHelp = 3; 
	private final byte itemAbout = 4;
	private final byte itemExit = 5;
	private final byte codeSix = 6;
	private final byte codeSeven = 7;
	private final byte codeEight = 8;
	private final byte codeNine = 9;
	private final byte codeTen = 10;
	private final byte codeEleven = 11;
	/** 状态：0=音乐提示 / 2=主菜单 / 3=开始游戏 / 5=设置 / 6=帮助 / 7=关于 / 9=更多游戏 / 10=退出确认 */
	public byte state;
	
	/**
	 * Selects the menu variant in buildMenuItems; at 0 all six items are listed.
	 */
	private byte layoutMode = 0;
	
	private GameConfig config = GameConfig.getInstance();
	
	private GameEngine engine = GameEngine.getInstance();
	
	/** 软键 */
	private SoftKeyBar softKeys;
	/** 飞机精灵 */
	private Sprite plane;
	
	/** 背景图 */
	private Image bgImage;
	/** 主标题 */
	private Image titleImage;
	/** 菜单文字 */
	private Image strImage;
	/** 文字背景 */
	private Image strBgImage;
	/** 左右箭头 */
	private Image arrowImage;
	/** 返回按钮 */
	private Image cancelImage;
	/** 上滑箭头 */
	private Image arrowUpImage;
	/** 下滑箭头 */
	private Image arrowDownImage;
	/** 滚动文字背景 */
	private Image scrollTextImage; 
	private Image opMenuImage;

	/**
	 * When true, either answer to the music prompt moves to state 1 instead of the main menu.
	 */
	private boolean showHelp = false;
	/** 帮助文本的标签名 */
	private String helpKey = "help_nokia";
	
	/**
	 * Position within menuItems, not an item id; with a shortened menu the two differ, e.g. in
	 * layout 1 index 1 holds itemSettings.
	 */
	private int selectedIndex;
	/**
	 * Row of GameConfig.planePath drawn this frame; each row holds x, y and the sprite frame.
	 */
	private int planeFrame;
	/**
	 * Index into GameConfig.titleY, advanced once per tick in state 2 until the last entry.
	 */
	private int titleFrame;
	
	/** 关于 */
	private String[] aboutLines;
	/** 游戏帮助 */
	private String[] helpLines;
	/** 跳转地址 */
	private String downloadUrl = "down.portal.example/cp/pvd-dtl-133";
	/** 菜单项：0=开始 / 1=更多游戏 / 2=设置 / 3=帮助 / 4=关于 / 5=退出 */
	byte[] menuItems;
	/** 方向滑动动画帧计数 */
	private int arrowAnim = 0;
	/** 方向滑动动画标志：0=无 / 1=左 / 2=右 */
	private int arrowDir = 0;
	///////////////设置////////
	/** 设置滑动标签语句 */
	String[] slogans = { 
			"关闭音乐可以略微提高画面流畅度", 
			"关闭此效果可以极大地提高画面流畅度", 
			"关闭此效果可以略微提高画面流畅度",
			"打开/关闭手机震动" };
	/** 滑动标签语句下标 */
	int sloganIndex;
    /** 设置背景图宽高 */
	int opWidth, opHeight;	
	/** 滑动标签滚动偏移累加变量 */
	private int scrollOffset;
	/** 设置面板宽高 */
	private int panelW, panelH;
	/** 设置面板最大宽高 */
	public int panelMaxW, panelMaxH;
	/** 设置面板左上角坐标 */
	public int panelX, panelY;
	/** 游戏帮助和关于的滚动行、剪切区域坐标及宽高、每页行数 */
	private int textScroll, clipX, textTop, clipW, clipH, linesPerPage;
	/** 欢迎页面背景图 */
	Image backBuffer;
	/** 欢迎页面内容 */
	private String[] confirmLines;
	public MainMenuScreen() {
	}
	
	public void load() {
		// menuItems is built first because handleInput and paintMainMenu index it with
		// selectedIndex.
		buildMenuItems();
		/** 欢迎界面显示文字 */
		confirmLines = GameUtil.splitAndWrap("更多精彩游戏\r\n尽在wap.portal.example", "\r\n", ScreenConfig.screenWidth - (ScreenConfig.sampleCharWidth * 4));
		softKeys = new SoftKeyBar();
		
		// The settings slogan starts half a screen in from the right edge, since paintSettings
		// draws it at screenWidth - scrollOffset.
		scrollOffset = ScreenConfig.halfWidth;
		panelMaxW = 120;
		panelMaxH = 120;
		// Centres the 120x120 panel, e.g. panelX 60 and panelY 100 on a 240x320 screen; tick
		// recomputes both as the panel grows.
		panelX = (ScreenConfig.screenWidth - panelMaxW) >> 1;
		panelY = (ScreenConfig.screenHeight - panelMaxH) >> 1;
		
		// 加载图片
		bgImage = GameUtil.loadImage("/images/menuBg.png");
		strImage = GameUtil.loadImage("/images/str.png");
		strBgImage = GameUtil.loadImage("/images/strbg.png");
		arrowImage = GameUtil.loadImage("/images/arrow.png");
		cancelImage = GameUtil.loadImage("/images/cancel.png");
		arrowUpImage = GameUtil.loadImage("/images/arrowUp.png");
		arrowDownImage = GameUtil.loadImage("/images/arrowDown.png");
		opMenuImage = GameUtil.loadImage("/images/opmenu.png");
		opWidth = opMenuImage.getWidth();
		// opmenu.png is cut into five equal-height rows; paintSettings draws the first row as the
		// settings heading.
		opHeight = opMenuImage.getHeight() / 5;
		// With translucent effects the slogan strip is a semi-transparent fill, otherwise an
		// opaque colour block; either way it is one font height tall.
		if ( config.translucentEffects ) {
			scrollTextImage = GameUtil.createFilledImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 0x24444f, 0x5f000000);
		} else {
			scrollTextImage = GameUtil.createColorImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 0x24444f);
		}
		
		
		// Screens 240 or wider get the sliding title and the plane sprite. Narrower ones get a
		// static menu image drawn at the origin, and plane stays null; paintMainMenu uses the same
		// width test before touching it.
		if ( ScreenConfig.screenWidth >= 240 ) {
			titleImage = GameUtil.loadImage("/images/title.png");
			// 飞机精灵
			plane = new Sprite("/data/plane.sp", "/images/plane.png");
		} else {
			titleImage = GameUtil.loadImage("/images/menu.png");
		}
		String help;
		String about;
		// The info file holds tagged sections. help becomes the introduction followed by the
		// helpKey subsection of either the help_free block (mode 0 or 1) or the help_sms block.
		String info = GameUtil.readTextFile("/sys/info.txt");
		String introduction = GameUtil.substringBetween(info, "<introduction:>", "<introduction/>");
		
		if ( GameConfig.mode == 0 || GameConfig.mode == 1 ) {
			help = GameUtil.substringBetween(info, "<help_free:>", "<help_free/>");
		} else {
			help = GameUtil.substringBetween(info, "<help_sms:>", "<help_sms/>");
		}
		help = new StringBuffer().append(introduction).append(GameUtil.substringBetween(help, "<" + this.helpKey + ":>", "<" + this.helpKey + "/>")).toString();
		about = GameUtil.substringBetween(info, "<about:>", "<about/>");
		// On screens taller than 240 the wrap width loses two sample character widths, leaving
		// side margins.
		if ( ScreenConfig.screenHeight > 240 ) {
        	helpLines = GameUtil.splitAndWrap(help, "\r\n", ScreenConfig.screenWidth - ScreenConfig.sampleCharWidth * 2);
        	aboutLines = GameUtil.splitAndWrap(about, "\r\n", ScreenConfig.screenWidth - ScreenConfig.sampleCharWidth * 2);
        } else {
        	helpLines = GameUtil.splitAndWrap(help, "\r\n", ScreenConfig.screenWidth);
        	aboutLines = GameUtil.splitAndWrap(about, "\r\n", ScreenConfig.screenWidth);
        }
		help = null;
		about = null;
		clipX = 0;
		// The text window starts three font heights down, below the heading, and gives up five
		// font heights in total for the heading and the soft keys.
		textTop = ScreenConfig.fontHeight * 3;
		clipW = ScreenConfig.screenWidth;
		clipH = ScreenConfig.screenHeight - (ScreenConfig.fontHeight * 5);
		// Lines per page is the whole number of lines that fit in clipH, one fewer when it divides
		// exactly. With screenHeight 320 and fontHeight 16, clipH is 240, giving 14; with
		// fontHeight 18, clipH 230 gives 12.
		linesPerPage = (clipH % ScreenConfig.fontHeight == 0) ? clipH / ScreenConfig.fontHeight - 1 : clipH / ScreenConfig.fontHeight;
		
		// The title track path and loop count are stored in config so the settings toggle can
		// restart the same track.
		if (config.musicSupported) {
			config.musicPath = "/music/title.mid";
			config.musicLoops = -1;
		}
		
		
		// menuShown records that the prompt was answered once. On a later load the menu opens
		// directly and music resumes if it was left on. The first load asks about music when it is
		// supported, and reads the saved flags in any mode other than 0.
		if (engine.menuShown) {
			state = 2;
			if (config.musicSupported && config.musicOn) {
				engine.playSound(config.musicPath, config.musicLoops);
			}
		} else {
			if (config.musicSupported)
				state = 0;
			else {
				state = 2;
			}
			if (GameConfig.mode != 0)
				loadSavedFlags();
			engine.menuShown = true;
		}
		engine.gameActive = true;
	}

	/**
	 * Fills menuItems according to layoutMode; a value outside 0 to 3 leaves the previous array in
	 * place.
	 */
	private void buildMenuItems() {
		switch (layoutMode) {
			case 0:
				// 全部菜单项
				menuItems = new byte[]{itemStart, itemMoreGames, itemSettings, itemHelp, itemAbout, itemExit};
				break;
			case 1:
				// 无更多游戏
				menuItems = new byte[]{itemStart, itemSettings, itemHelp, itemAbout, itemExit};
				break;
			case 2:
				// 无设置
				menuItems = new byte[]{itemStart, itemMoreGames, itemHelp, itemAbout, itemExit};
				break;
			case 3:
				// 无更多游戏和设置
				menuItems = new byte[]{itemStart, itemHelp, itemAbout, itemExit};
				break;
		}
	}

	/* ================================================== 输入处理 ================================================== */

	public void handleInput() {
		switch (state) {
			//////////////////// 状态0：开启音乐提示 ////////////////////
			case 0:
				// Code 131072 turns music on and 262144 turns it off, matching the two labels
				// paintMusicPrompt draws; only the on path starts playback.
				if (engine.isKeyDown(131072)) {
					// 点击开
					config.musicOn = true;
					if (showHelp) {
						state = 1;
					} else {
						engine.playSound(config.musicPath, config.musicLoops);
						state = 2;
					}
				} else if (engine.isKeyDown(262144)) {
					// 点击关
					config.musicOn = false;
					if (showHelp) {
						state = 1;
					} else {
						state = 2;
					}
				}
				engine.clearInput();
				break;
	
			//////////////////// 状态2：主菜单 ////////////////////
			case 2:
				// These four codes move the selection back, wrapping from 0 to the last item;
				// arrowDir 1 with arrowAnim 0 starts the left slide that paintMainMenu plays.
				if (engine.isKeyDown(4096) || engine.isKeyDown(4)
						|| engine.isKeyDown(16384) || engine.isKeyDown(16)) {
					// 方向向左
					arrowAnim = 0;
					arrowDir = 1;
					if (selectedIndex > 0) {
						selectedIndex = selectedIndex - 1;
					} else {
						selectedIndex = menuItems.length - 1;
					}
				}
	
			// The other four codes move forward, wrapping from the last item to 0; arrowAnim
			// starts at 4 and counts down.
			if (engine.isKeyDown(8192) || engine.isKeyDown(256)
						|| engine.isKeyDown(32768) || engine.isKeyDown(64)) {
						// 方向向右
						arrowAnim = 4;
						arrowDir = 2;
						if (selectedIndex < menuItems.length - 1) {
							selectedIndex = selectedIndex + 1;
						} else {
							selectedIndex = 0;
						}
					}
	
				// Confirm maps the chosen item id, not the index, to the next state, so the
				// mapping holds for every layout.
				if (engine.isKeyDown(65536) || engine.isKeyDown(32)) {
						switch (menuItems[selectedIndex]) {
							case itemStart:
								// 开始游戏
								state = 3;
								break;
							case itemMoreGames:
								// 更多游戏
								state = 9;
								break;
							case itemSettings:
								// 进入设置
								state = 5;
								break;
							case itemHelp:
								// 进入帮助
								state = 6;
								break;
							case itemAbout:
								// 进入关于
								state = 7;
								break;
							case itemExit:
								// 进入确认关闭
								state = 10;
								break;
							case 112:
								// 无事件
								state = 4;
								break;
							}
					}
				engine.clearInput();
				break;
	
				////////////////////状态4：无事件 ////////////////////
				case 4:
				// 返回主菜单
					if ( !engine.isKeyDown(4096) && !engine.isKeyDown(4)
						&&  !engine.isKeyDown(8192) && !engine.isKeyDown(256)
						&&  engine.isKeyDown(262144)) {
						// Returns to the menu on 262144 only while none of the four listed codes
						// is down.
						state = 2;
					}
					engine.clearInput();
	
					break;
	
				//////////////////// 状态5：设置 ////////////////////
				case 5:
					// Leaving settings resets the slogan index and collapses the panel to 0x0, so
					// tick replays the opening animation on the next visit.
					if (engine.isKeyDown(262144)) {
						state = 2;
						sloganIndex = 0;
						panelW = 0;
						panelH = 0;
					} else if (engine.isKeyDown(65536) || engine.isKeyDown(32) || engine.isKeyDown(131072)) {
						// Any of the three confirm codes toggles music; switching it on replays
						// config.musicPath with loop count -1. Without music support the key does
						// nothing.
						if ( config.musicSupported ) {
							if ( GameConfig.getInstance().musicOn ) {
								GameConfig.getInstance().musicOn = false;
								engine.stopSound();
							} else {
								GameConfig.getInstance().musicOn = true;
								GameConfig.getInstance().musicLoops = -1;
								engine.playSound(GameConfig.getInstance().musicPath, GameConfig.getInstance().musicLoops);
							}
						}
					}
					engine.clearInput();
					break;
	
				//////////////////// 状态6：帮助 ////////////////////
				case 6:
			
					// Scrolls one line per call, clamped to 0..helpLines.length - linesPerPage;
					// e.g. 30 lines at 14 per page stop at 16. If the text fits on one page the
					// upper limit is not positive, so down does nothing.
					if ( engine.isKeyDown(4096) || engine.isKeyDown(4) ) {
						textScroll = textScroll > 0 ? --textScroll : textScroll;
					} else  if ( engine.isKeyDown(8192) || engine.isKeyDown(256) ) {
						textScroll = textScroll < helpLines.length - linesPerPage ? ++textScroll : textScroll;
					} else  if (engine.isKeyDown(262144)) {
						textScroll = 0;
						state = 2;
						engine.clearInput();
					}
					break;
	
				//////////////////// 状态7：关于 ////////////////////
				case 7:
					// Uses the same clamped scrolling for aboutLines. textScroll is shared with
					// help, which is why the back branch resets it to 0.
					if ( engine.isKeyDown(4096) || engine.isKeyDown(4) ) {
						textScroll = textScroll > 0 ? --textScroll : textScroll;
					} else  if ( engine.isKeyDown(8192) || engine.isKeyDown(256) ) {
						textScroll = textScroll < aboutLines.length - linesPerPage ? ++textScroll : textScroll;
					} else  if (engine.isKeyDown(262144)) {
						textScroll = 0;
						state = 2;
						engine.clearInput();
					}
					break;
	
			//////////////////// 状态9：更多游戏 ////////////////////
			case 9:
				// 131072 stops the engine loop and then sends the download address to openUrl;
				// 262144 returns to the menu.
				if (engine.isKeyDown(131072)) {
					engine.stopLoop();
					openUrl("http://" + downloadUrl);
				} else if (engine.isKeyDown(262144)) {
					state = 2;
				}
				engine.clearInput();
				break;
			
			//////////////////// 状态10：退出确认 ////////////////////
			case 10:
				// Confirming exit only stops the engine loop; this branch sets no further state.
				if (engine.isKeyDown(131072)) {
					engine.stopLoop();
				} else if (engine.isKeyDown(262144)) {
					state = 2;
				}
				engine.clearInput();
				break;
			
			//////////////////// 状态11：外部链接 ////////////////////
			case 11:
				// Either answer stops the loop; only 131072 also opens the link.
				if (engine.isKeyDown(131072)) {
					engine.stopLoop();
					openUrl("http://games.example/gamecms/go/jpgd");
				} else if (engine.isKeyDown(262144)) {
					engine.stopLoop();
				}
				engine.clearInput();
				break;
		}
	}

	/* ================================================== 主菜单更新 ================================================== */

	
	public void tick() {
		switch (state) {
			case 2:
				if (titleFrame < GameConfig.titleY.length - 1) {
					titleFrame++;
				}
				break;
			case 3:
				// State 3, set by confirming itemStart, hands over to scene 3 on the next tick.
				config.loadScene((byte) 3);
				break;
			case 5:
				// The panel grows 30 pixels per side each tick and is recentred. The sizes run 0,
				// 30, 60, 90, 120, so panelMaxW is reached on the fourth tick, after which
				// paintSettings draws its contents.
				if (panelW < panelMaxW) {
					panelW += 30;
					panelH += 30;
					panelX = (ScreenConfig.screenWidth - panelW) >> 1;
					panelY = (ScreenConfig.screenHeight - panelH) >> 1;
				}
				break;
			case 8:
				engine.stopLoop();
				break;
		}
	}

	/**
	 * States 9 and 11 share the welcome page; states with no case here, such as 1, 3 and 8, draw
	 * nothing.
	 */
	public void render(Graphics g) {
		switch (state) {
			case 0:
				paintMusicPrompt(g);
				break;
			case 2:
				paintMainMenu(g);
				break;
			case 4:
				paintEmpty(g);
				break;
			case 5:
				paintSettings(g);
				break;
			case 6:
				paintHelp(g);
				break;
	
			case 7:
				paintAbout(g);
				break;
			case 9:
				paintWelcome(g);
				break;
			case 10:
				paintQuitConfirm(g);
				break;
			case 11:
				paintWelcome(g);
				break;
		}
	}
	
	/**
	 * Drops the image, sprite and text references after leaving the menu; load must run again
	 * before rendering.
	 */
	public void unload() {
		bgImage = null;
		titleImage = null;
		strImage = null;
		strBgImage = null;
		cancelImage = null;
		arrowUpImage = null;
		arrowDownImage = null;
		helpLines = null;
		aboutLines = null;
		scrollTextImage = null;
		opMenuImage = null;
		plane = null;
	}
	
	/**
	 * Passes url to the MIDlet's platformRequest; any exception is printed and otherwise ignored.
	 */
	public void openUrl(String url)
	{
		System.out.println("打开外部链接" + url);
		try
		{
			GameMIDlet.getInstance().platformRequest(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 是否开启音乐提示 */
	private void paintMusicPrompt(Graphics g) {
		engine.fillScreen(g, 0x000000);
		g.setColor(0x66ffff);
		g.drawString("是否开启音乐？", ScreenConfig.screenWidth >> 1, (ScreenConfig.screenHeight >> 1) + ScreenConfig.textOffset,  Graphics.HCENTER | Graphics.BOTTOM);
		// The smaller hint line is skipped on screens 128 pixels wide or narrower.
		if ( ScreenConfig.screenWidth > 128 ) {
			g.setColor(255, 0, 0);
			g.drawString("(关闭音乐游戏更流畅)", ScreenConfig.halfWidth, ScreenConfig.halfHeight + ScreenConfig.textOffset, Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xffcc00);
		SoftKeyBar.getInstance().drawSoftKeyLabels(g, "开", "关");
	}
	
	/** 显示主菜单 */
	private void paintMainMenu(Graphics g) {
		// bgImage
		if ( bgImage != null ) 
			GameUtil.drawImageSafe(g, bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		// The title y comes from titleY[titleFrame], which tick advances, so on wide screens the
		// title slides into place.
		if ( ScreenConfig.screenWidth >= 240 ) {
			g.drawImage(titleImage, ScreenConfig.halfWidth, GameConfig.titleY[titleFrame], Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(titleImage, 0, 0, 0);
		}
		// arrowImage
		if (arrowDir == 1) { // 左动画
			// The left slide counts arrowAnim up to leftSlots.length - 1, and the right slide
			// counts it down to 0. The counter stays where it stops until the next key.
			if (arrowAnim < GameConfig.leftSlots.length - 1) {
				arrowAnim++;
			}
		} else if (arrowDir == 2) { // 右动画
			if (arrowAnim > 0) {
				arrowAnim--;
			}
		}
		// The item label shows only while arrowAnim is 0 or 4, so it disappears mid-slide. Its
		// 72x18 source rectangle sits at the row of the item id in str.png, e.g. itemHelp (3) is
		// cut from y 54.
		if (arrowAnim == 4 || arrowAnim == 0) {
				GameUtil.drawSprite(g, strImage, 0, 18 * menuItems[selectedIndex], 72, 18,
						0, ScreenConfig.halfWidth, ScreenConfig.screenHeight - 17, Graphics.HCENTER | Graphics.BOTTOM);
		}
		
		// The arrows sit 55 pixels either side of centre and step 2 pixels outward every fourth
		// frame through getArrowOffset.
		g.drawImage(arrowImage, ScreenConfig.halfWidth - 55 - getArrowOffset(), ScreenConfig.screenHeight - 16, Graphics.HCENTER | Graphics.BOTTOM);
		// 右箭头为左箭头的镜像
		GameUtil.drawSprite(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, ScreenConfig.halfWidth + 55 + getArrowOffset(), ScreenConfig.screenHeight - 16, Graphics.HCENTER | Graphics.BOTTOM);
		// 飞机动画
		if ( ScreenConfig.screenWidth >= 240 ) {
			// The plane moves to the next path row every other engine frame and then holds on the
			// last row.
			plane.setFrame(GameConfig.planePath[planeFrame][2]);
			plane.draw(g, GameConfig.planePath[planeFrame][0], GameConfig.planePath[planeFrame][1]);
			if (engine.getFrameCount() % 2 == 0 && planeFrame < GameConfig.planePath.length - 1)
				planeFrame++;
		}
	}

	/** 空画面 */
	private void paintEmpty(Graphics g) {}
	
	/** 显示 游戏设置 */
	private void paintSettings(Graphics g) {
		paintBackground(g);
		if (!config.musicSupported) {
			g.setColor(255, 255, 255);
			g.drawString("本版本不支持", ScreenConfig.halfWidth, ScreenConfig.halfHeight, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("音乐播放请返回", ScreenConfig.halfWidth, ScreenConfig.halfHeight + ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.BASELINE);
		} else {
			// 画设置背景框
			softKeys.drawFrame(g, panelX, panelY, 0x00, panelW, panelH, false);
            // Contents appear only once the panel has grown to full size. The music indicator is a
            // 16-pixel cell at y 75 in opmenu.png: x 0 when music is on, x 16 when it is off.
            if (panelW >= panelMaxW) { // 面板展开完成后
            	GameUtil.drawSprite(g, opMenuImage, 0, 0, opWidth, opHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight - opHeight * 2 + 10, Graphics.HCENTER | Graphics.TOP);
            	if ( config.musicOn ) {
            		GameUtil.drawSprite(g, opMenuImage, 0, 75, 16, opHeight - 1, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight + 10, Graphics.HCENTER | Graphics.TOP);
            	} else {
            		GameUtil.drawSprite(g, opMenuImage, 16, 75, 16, opHeight - 1, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight + 10, Graphics.HCENTER | Graphics.TOP);
            	}
				// 画文字滚动区域
				g.drawImage(scrollTextImage, 0, 0, 0);
                // A slogan wider than the screen scrolls left 2 pixels per paint, drawn at
                // screenWidth - scrollOffset. At 240 wide with a 300-pixel slogan, the offset
                // resets after 540, when the text is fully off the left edge, and the text
                // restarts from x 240. Shorter slogans are drawn centred.
                int tempW = ScreenConfig.smallFont.stringWidth(slogans[sloganIndex]);
                if ( tempW > ScreenConfig.screenWidth ) {
					g.setColor(0xc3eee3);
					g.drawString(slogans[sloganIndex], ScreenConfig.screenWidth - scrollOffset, 0 + 1, Graphics.LEFT | Graphics.TOP);
					if ( scrollOffset < tempW + ScreenConfig.screenWidth ) {
						scrollOffset += 2;
					} else {
						scrollOffset = 0;
					}
				} else {
					g.setColor(0xc3eee3);
					g.drawString(slogans[sloganIndex], ScreenConfig.halfWidth, 0 + 1, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
	}

	/** 显示 帮助 */
	private void paintHelp(Graphics g) {
		paintBackground(g);
		GameUtil.drawOutlinedString("游戏帮助", ScreenConfig.halfWidth, ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.TOP, 0xa3e4d4, 0x0934a8, g);
		// 上箭头
		if (helpLines.length > linesPerPage  && textScroll > 0) {
			// The up arrow appears only when lines lie above the page, and the down arrow only
			// when more lines remain below it.
			g.drawImage(arrowUpImage, ScreenConfig.halfWidth, textTop - 2 - getArrowOffset(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		// 下箭头
		if (helpLines.length > linesPerPage && textScroll < helpLines.length - linesPerPage) {
			g.drawImage(arrowDownImage, ScreenConfig.halfWidth, textTop + 2 + clipH + getArrowOffset(), Graphics.HCENTER | Graphics.TOP);
		}
		
		int tempX = 0;
        if ( ScreenConfig.screenWidth >= 240 )
        	tempX = ScreenConfig.sampleCharWidth;
		// Clipping to the text window cuts lines at its edges; rows are spaced one font height
		// apart, starting from three font heights plus textOffset.
		g.setClip(clipX, textTop, clipW, clipH);
		// Draws at most linesPerPage lines starting at textScroll, stopping early at the end of
		// the text.
		for (int i = textScroll; i < textScroll + linesPerPage; i++) {
            if (i >= helpLines.length)
                break;
			g.setColor(0xe1f6f1);
			g.drawString(helpLines[i], tempX, ScreenConfig.fontHeight * 3 + (i - textScroll) * ScreenConfig.fontHeight + ScreenConfig.textOffset, Graphics.LEFT | Graphics.TOP);
		}
	}

	/** 显示 关于 */
	private void paintAbout(Graphics g) {
		// Same layout as paintHelp, using aboutLines and its own heading.
		paintBackground(g);
		GameUtil.drawOutlinedString("关于我们", ScreenConfig.halfWidth, ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.TOP, 0xa3e4d4, 0x0934a8, g);
		// 上箭头
		if (aboutLines.length > linesPerPage  && textScroll > 0) {
			g.drawImage(arrowUpImage, ScreenConfig.halfWidth, textTop - 2 - getArrowOffset(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		// 下箭头
		if (aboutLines.length > linesPerPage && textScroll < aboutLines.length - linesPerPage) {
			g.drawImage(arrowDownImage, ScreenConfig.halfWidth, textTop + 2 + clipH + getArrowOffset(), Graphics.HCENTER | Graphics.TOP);
		}
		
		int tempX = 0;
        if ( ScreenConfig.screenWidth >= 240 )
        	tempX = ScreenConfig.sampleCharWidth;
		g.setClip(clipX, textTop, clipW, clipH);
		for (int i = textScroll; i < textScroll + linesPerPage; i++) {
            if (i >= aboutLines.length)
                break;
			g.setColor(0xe1f6f1);
			g.drawString(aboutLines[i], tempX, ScreenConfig.fontHeight * 3 + (i - textScroll) * ScreenConfig.fontHeight + ScreenConfig.textOffset, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/** 欢迎界面 */
	private void paintWelcome(Graphics g) {
		// backBuffer, when set, serves as the backdrop; otherwise the screen is cleared to black.
		if ( backBuffer != null ){
			g.drawImage(backBuffer, 0, 0, 0);
		} else {
			engine.fillScreen(g, 0x000000);
		}
		
		for (int i = 0; i < confirmLines.length; i++) {
			// Centres the block vertically in font-height rows: on a 320-high screen with a
			// 16-pixel font and two lines, (20 - 1 - 2) / 2 = 8, so the lines start at y 128 and
			// 144.
			GameUtil.drawOutlinedString(confirmLines[i], ScreenConfig.halfWidth, ((ScreenConfig.screenHeight / ScreenConfig.fontHeight - 1 - confirmLines.length) / 2 + i) * ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.TOP, 0xa3e4d4, 0x0934a8, g);
		}
		
		SoftKeyBar.getInstance().drawSoftKeyLabels(g, "是", "否");
	}
	
	/** 退出确认 */
	private void paintQuitConfirm(Graphics g) {
		if ( backBuffer != null ){
			g.drawImage(backBuffer, 0, 0, 0);
		} else {
			engine.fillScreen(g, 0x000000);
		}
		
		// The prompt sits one font height above centre, over the same backdrop as the welcome
		// page.
		GameUtil.drawOutlinedString("确认退出游戏？", ScreenConfig.halfWidth, ScreenConfig.halfHeight - ScreenConfig.fontHeight, Graphics.HCENTER | Graphics.TOP, 0xa3e4d4, 0x0934a8, g);
		SoftKeyBar.getInstance().drawSoftKeyLabels(g, "是", "否");
	}
	
	/**
	 * Shared backdrop for settings, help and about, with only the cancel image in the soft key
	 * bar.
	 */
	private void paintBackground(Graphics g) {
		if ( bgImage != null ) 
			GameUtil.drawImageSafe(g, bgImage, 0, 0, 0);
		SoftKeyBar.getInstance().drawSoftKeyImages(g, null, cancelImage);
	}
	
	/** 上下箭头偏移 */
	public int getArrowOffset() {
		// Returns 2 on every fourth engine frame and 0 otherwise, which makes the menu and scroll
		// arrows twitch periodically.
		return engine.getFrameCount() % 4 == 0 ? 2 : 0;
	}
	
	/** 读取存储数据 */
	private void loadSavedFlags() {
		// 是否已激活
		DataInputStream ds = null;
		// Opens the record store named sms. Each record is read in its own try block, so a missing
		// or unreadable record leaves its config field unchanged and the remaining reads still
		// run.
		NamedRecordStore store = new NamedRecordStore();
		store.open("sms");
		try {
			ds = store.openReader("ldactivation");
			// The ldactivation flag is stored in config.music.
			config.music = ds.readBoolean();
			System.out.println("isActivation=" + config.music);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 高级SMS
		if(GameConfig.mode == 2){

			// Mode 2 also reads the superpower flag and the integer records bisha and fuhuo into
			// superWeapon, extraBombs and revives.
			try {
				ds = null;
				ds = store.openReader("superpower");
				config.superWeapon=ds.readBoolean();
				System.out.println("superpower=" + config.superWeapon);
			} catch (Exception e) {
				e.printStackTrace();		
			}
			try {
				ds = null;
				ds = store.openReader("bisha");
				config.extraBombs=ds.readInt();
				System.out.println("bisha=" + config.extraBombs);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ds = null;
				ds = store.openReader("fuhuo");
				config.revives=ds.readInt();
				System.out.println("fuhuo=" + config.revives);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			if ( ds != null ) {
				ds.close();
				ds = null;
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		
		ds = null ;
	}
}
