package midlet;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameEngine;

public final class GameMIDlet extends MIDlet {
	// MIDlet instance
	private static GameMIDlet instance;
	// Game engine instance
	private GameEngine engine;

	public GameMIDlet() {
		instance = this;
	}

	/**
	 * Starts the MIDlet.
	 */
	protected void startApp() {
		// The engine is created and started only on the first call. Later calls are resumes after
		// pauseApp, so they only hide the prompt.
		if (engine == null) {
			engine = GameEngine.getInstance();
			engine.start(this);
		} else {
			engine.hidePrompt();
		}
	}

	/**
	 * Pauses the MIDlet.
	 */
	protected void pauseApp() {
		// This assumes startApp has already run, because engine is null until then.
		engine.showPrompt();
	}

	/**
	 * Destroys the MIDlet.
	 * 
	 * @param unconditional
	 *            Whether if destroy is unconditional.
	 */
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		engine = null;
	}

	/**
	 * Returns the MIDlet's instance.
	 * 
	 * @return MIDlet instance.
	 */
	public static GameMIDlet getInstance() {
		return instance;
	}

	/**
	 * Quits the game.
	 */
	public void quit() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}
