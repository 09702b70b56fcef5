/*
 * Full-screen canvas that turns key and touch input into bits of the shared static keyState mask,
 * and draws each frame through the engine. Presses OR bits in and the matching releases AND them
 * out, so other code reads keyState to learn what is held. Painting goes to an offscreen image
 * when enableBuffer created one, and straight to the screen otherwise. The engine must be passed
 * in at construction, because paint and the show and hide notifications call into it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen extends Canvas {
	/**
	 * Canvas size last reported to sizeChanged; every touch region is laid out from it.
	 */
	public static int height;
	public static int width;
	/**
	 * Width and height of the four corner touch boxes.
	 */
	public static int[] joystickSize = { 40, 30 };
	public static boolean leftPressed;
	public static boolean rightPressed;
	private GameEngine engine;
	/**
	 * Held-input bitmask: keypad keys use bits 0 to 11 (0x1 to 0x800), and the configurable keys
	 * use bits 12 to 18 (4096 to 262144).
	 */
	public static int keyState;
	private Image buffer;
	private Graphics bufferGraphics;
	/**
	 * Code of the last key pressed; any release resets it to 0, even while another key is still
	 * held.
	 */
	public static int lastKey;
	/**
	 * Position of the current touch press; -1,-1 means no pointer is down.
	 */
	static int[] pointerPos = new int[2];

	GameScreen(GameEngine engine) {
		pointerPos[0] = -1;
		pointerPos[1] = -1;
		ScreenConfig.applyScreenMode();
		setFullScreenMode(true);
		this.engine = engine;
		// Called directly so width and height are set before the first pointer event, and not only
		// when the platform reports a change.
		sizeChanged(getWidth(), getHeight());
		enableBuffer(ScreenConfig.fullScreen);
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == ScreenConfig.keyLeft) {
			keyState |= 4096;
		} else if (keyCode == ScreenConfig.keyRight) {
			keyState |= 8192;
		} else if (keyCode == ScreenConfig.keyUp) {
			keyState |= 16384;
		} else if (keyCode == ScreenConfig.keyDown) {
			keyState |= 32768;
		} else if (keyCode == ScreenConfig.keyFire) {
			keyState |= 65536;
		} else if (keyCode == ScreenConfig.keySoftLeft) {
			keyState |= 131072;
		} else if (keyCode == ScreenConfig.keySoftRight) {
			keyState |= 262144;
		}

		// Runs after the configured-key chain, so a code that matches both a configured key and a
		// keypad key sets two bits.
		switch (keyCode) {
		case KEY_NUM0:
			keyState |= 0x1;
			break;
		case KEY_NUM2:
			keyState |= 0x4;
			break;
		case KEY_NUM8:
			keyState |= 0x100;
			break;
		case KEY_NUM4:
			keyState |= 0x10;
			break;
		case KEY_NUM6:
			keyState |= 0x40;
			break;
		case KEY_STAR:
			keyState |= 0x400;
			break;
		case KEY_POUND:
			keyState |= 0x800;
			break;
		case KEY_NUM1:
			keyState |= 0x2;
			break;
		case KEY_NUM3:
			keyState |= 0x8;
			break;
		case KEY_NUM7:
			keyState |= 0x80;
			break;
		case KEY_NUM9:
			keyState |= 0x200;
			break;
		case KEY_NUM5:
			keyState |= 0x20;
		}

		lastKey = keyCode;
	}

	protected void keyReleased(int keyCode) {
		if (keyCode == ScreenConfig.keyLeft) {
			// -4097 is the complement of 4096, so this clears only that bit; each release value
			// below is the complement of its press bit.
			keyState &= -4097;
		} else if (keyCode == ScreenConfig.keyRight) {
			keyState &= -8193;
		} else if (keyCode == ScreenConfig.keyUp) {
			keyState &= -16385;
		} else if (keyCode == ScreenConfig.keyDown) {
			keyState &= -32769;
		} else if (keyCode == ScreenConfig.keyFire) {
			keyState &= -65537;
		} else if (keyCode == ScreenConfig.keySoftLeft) {
			keyState &= -131073;
		} else if (keyCode == ScreenConfig.keySoftRight) {
			keyState &= -262145;
		}

		switch (keyCode) {
		case KEY_NUM0:
			keyState &= -2;
			break;
		case KEY_NUM2:
			keyState &= -5;
			break;
		case KEY_NUM8:
			keyState &= -257;
			break;
		case KEY_NUM4:
			keyState &= -17;
			break;
		case KEY_NUM6:
			keyState &= -65;
			break;
		case KEY_STAR:
			keyState &= -1025;
			break;
		case KEY_POUND:
			keyState &= -2049;
			break;
		case KEY_NUM1:
			keyState &= -3;
			break;
		case KEY_NUM3:
			keyState &= -9;
			break;
		case KEY_NUM7:
			keyState &= -129;
			break;
		default:
			break;
		case KEY_NUM9:
			keyState &= -513;
			break;
		case KEY_NUM5:
			keyState &= -33;
		}

		lastKey = 0;
	}

	protected void paint(Graphics g) {
		// Both paths call fillScreen and then paint on the same target; the buffered path then
		// copies the image to the screen at the origin.
		if (buffer != null) {
			engine.fillScreen(bufferGraphics, 0);
			engine.paint(bufferGraphics);
			g.drawImage(buffer, 0, 0, 0);
		} else {
			engine.fillScreen(g, 0);
			engine.paint(g);
		}

	}

	protected void pointerPressed(int x, int y) {
		// The top corner boxes set the left and right flags independently of the chain below, and
		// that chain sets at most one keyState bit.
		if (GameUtil.rectOverlapAt(x, y, 0, 0, joystickSize[0], joystickSize[1])) {
			leftPressed = true;
		}

		if (GameUtil.rectOverlapAt(x, y, width - joystickSize[0], 0,
				joystickSize[0], joystickSize[1])) {
			rightPressed = true;
		}

		if (GameUtil.rectOverlapAt(x, y, 0, height - joystickSize[1],
				joystickSize[0], joystickSize[1])) {
			keyState |= 131072;
		} else if (GameUtil.rectOverlapAt(x, y, width - joystickSize[0],
				height - joystickSize[1], joystickSize[0], joystickSize[1])) {
			keyState |= 262144;
		} else if (GameUtil.rectOverlapAt(x, y, width - 60, height - 22, 17, 17)) {
			keyState |= 0x1;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80, height - 22, 17, 17)) {
			keyState |= 0x400;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1, 0, 80, 80)) {
			keyState |= 4096;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1, height - 80,
				80, 80)) {
			keyState |= 8192;
		} else if (GameUtil.rectOverlapAt(x, y, 0, height - 80 >> 1, 80, 80)) {
			keyState |= 16384;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80,
				height - 80 >> 1, 80, 80)) {
			keyState |= 32768;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1, height - 80 >> 1,
				80, 80)) {
			keyState |= 65536;
		}

		pointerPos[0] = x;
		pointerPos[1] = y;
	}

	protected void pointerReleased(int x, int y) {
		// Uses the position stored by pointerPressed, not the release point, so the same region is
		// matched and its bit cleared even if the touch moved; the chain order mirrors the press
		// chain for that reason.
		x = pointerPos[0];
		y = pointerPos[1];
		if (GameUtil.rectOverlapAt(x, y, 0, height - joystickSize[1],
				joystickSize[0], joystickSize[1])) {
			keyState &= -131073;
		} else if (GameUtil.rectOverlapAt(x, y, width - joystickSize[0],
				height - joystickSize[1], joystickSize[0], joystickSize[1])) {
			keyState &= -262145;
		} else if (GameUtil.rectOverlapAt(x, y, width - 60, height - 22, 17, 17)) {
			keyState &= -2;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80, height - 22, 17, 17)) {
			keyState &= -1025;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1, 0, 80, 80)) {
			keyState &= -4097;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1, height - 80,
				80, 80)) {
			keyState &= -8193;
		} else if (GameUtil.rectOverlapAt(x, y, 0, height - 80 >> 1, 80,
				80)) {
			keyState &= -16385;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80,
				height - 80 >> 1, 80, 80)) {
			keyState &= -32769;
		} else if (GameUtil.rectOverlapAt(x, y, width - 80 >> 1,
				height - 80 >> 1, 80, 80)) {
			keyState &= -65537;
		}

		pointerPos[0] = -1;
		pointerPos[1] = -1;
	}

	protected void sizeChanged(int w, int h) {
		width = w;
		height = h;
	}

	protected void showNotify() {
		engine.hidePrompt();
	}

	protected void hideNotify() {
		engine.showPrompt();
	}

	public void enableBuffer(boolean enable) {
		buffer = null;
		bufferGraphics = null;
		// Any old buffer is dropped first, so disabling leaves both fields null and paint draws
		// directly.
		if (enable) {
			buffer = Image.createImage(ScreenConfig.screenWidth,
					ScreenConfig.screenHeight);
			bufferGraphics = buffer.getGraphics();
		}
	}
}
