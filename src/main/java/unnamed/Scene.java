/*
 * Scene lifecycle: load and unload, plus handleInput, tick and render, which the engine calls each
 * frame while the game is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Scene
	{
	void load();

	void unload();

	void handleInput();

	void tick();

	void render(Graphics g);
	}
