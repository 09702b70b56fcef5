/*
 * Builds a level's scrolling background and its scripted spawn events. The constructor picks
 * margins from the screen width and calls loadMap. loadMap reads the tile grid from a binary
 * resource, parses the object script from a text resource into config.level.spawnEvents, and hands
 * the grid and tile image to a new TileMap before dropping both. scrollVertical and render then
 * drive that TileMap each frame.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapLoader {
	private GameConfig config = GameConfig.getInstance();
	public int tileSize = 30;
	public static int sideMargin;
	/**
	 * Static, so screen widths not named in the constructor's switch keep whatever value was last
	 * set, starting at 2.
	 */
	public static int sideStep = 2;
	public static int scrollX;
	public static int scrollY;
	private Image mapImage;
	public TileMap tileMap;
	public static int scrollSpeed;
	private byte[][] mapData;
	public int mapWidth;
	public int mapHeight;
	private int offsetY;
	/**
	 * Read position inside the current script segment; parseObject advances it, and loadObjects
	 * resets it to 0 between segments.
	 */
	private int parsePos;
	/**
	 * Next row to fill in moves or fires; setmove and setfire reset it, so each must come before
	 * its move or fire entries.
	 */
	private int moveIndex;
	/**
	 * Holds a command name plus up to five arguments, so no command may carry more than five.
	 */
	private String[] tokens = new String[6];

	public MapLoader(int levelId) {
		scrollX = 0;
		scrollY = 0;
		scrollSpeed = -1;
		switch (ScreenConfig.screenWidth) {
		case 128:
		case 320:
		case 360:
			sideMargin = 0;
			sideStep = 0;
			offsetY = 0;
			break;
		case 176:
		case 208:
			sideMargin = 0;
			sideStep = 0;
			offsetY = 0;
			break;
		case 240:
			// With the 30-pixel tile this gives a 60-pixel margin.
			sideMargin = tileSize * 2;
			sideStep = 2;
			offsetY = 2;
			break;
		default:
			break;
		}
		loadMap(levelId);
	}

	public final void loadMap(int levelId) {
		readMapData(levelId);
		loadObjects(levelId);
		mapImage = GameUtil.loadImage("/images/map" + levelId + ".png");
		tileMap = new TileMap(ScreenConfig.screenWidth, ScreenConfig.screenHeight, tileSize, offsetY);
		tileMap.setMap(mapImage, mapData);
		mapImage = null;
		mapData = null;
	}

	private void readMapData(int levelId) {
		try {
			InputStream stream = getClass().getResourceAsStream("/data/map0" + levelId + ".dat");
			DataInputStream dataStream = new DataInputStream(stream);
			// Layout: two ints for width and height, then width*height bytes with x as the outer
			// loop, so each column's cells are stored consecutively.
			mapWidth = dataStream.readInt();
			mapHeight = dataStream.readInt();
			mapData = null;
			mapData = new byte[mapWidth][mapHeight];
			for (int x = 0; x < mapWidth; ++x) {
				for (int y = 0; y < mapHeight; ++y) {
					mapData[x][y] = dataStream.readByte();
				}
			}
			dataStream.close();
			stream.close();
			dataStream = null;
			stream = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void loadObjects(int levelId) {
		// Each "#&"-separated segment becomes one DataBlock at the same index.
		String[] segments = GameUtil.split(GameUtil.readTextFile("/data/map0" + levelId + ".txt"), "#&");
        config.level.spawnEvents = new DataBlock[segments.length];
		for (int i = 0; i < segments.length; ++i) {
            config.level.spawnEvents[i] = new DataBlock();
			// Carriage returns and line feeds are removed so they cannot end up inside the command
			// names or numbers that parseObject reads.
			String segment = replaceAll(replaceAll(segments[i], "\r", ""), "\n", "");
			while (parsePos < segment.length()) {
				parseObject(segment, i);
			}
			parsePos = 0;
		}
	}

	/**
	 * Example: source "a\nb\n", target "\n" and replacement "" append "a", then "b", then the
	 * empty tail, giving "ab".
	 */
	public String replaceAll(String source, String target, String replacement) {
		int targetLength = target.length();
		StringBuffer result = new StringBuffer();
		int index = source.indexOf(target);
		if (index == -1) {
			result.append(source);
		} else {
			result.append(source.substring(0, index));
		}
		while (index != -1) {
			result.append(replacement);
			int previous = index;
			index = source.indexOf(target, index + targetLength);
			if (index == -1) {
				result.append(source.substring(previous + targetLength));
			} else {
				result.append(source.substring(previous + targetLength, index));
			}
		}
		return result.toString();
	}

	/**
	 * Parses one command of the form name(arg,...) starting at parsePos. For example,
	 * new(10,1,2,3,4) sets tick 10 and values {1,2,3,4}, and setmove(2) allocates two 3-int move
	 * rows that the next two move(...) commands fill. Unknown names are parsed and ignored.
	 */
	public final void parseObject(String input, int index) {
		int startIndex = 0;
		int tokenCounter = 1;
		for (int j = parsePos; j < input.length(); ++j) {
			if (input.substring(j, j + 1).equals("(")) {
				startIndex = j + 1;
				tokens[0] = input.substring(parsePos, j);
			} else if (input.substring(j, j + 1).equals(",")) {
				tokens[tokenCounter] = input.substring(startIndex, j);
				startIndex = j + 1;
				++tokenCounter;
			} else if (input.substring(j, j + 1).equals(")")) {
				tokens[tokenCounter] = input.substring(startIndex, j);
				parsePos = j + 1;
				if (tokens[0].equals("new")) {
                    config.level.spawnEvents[index].values = new int[4];
                    config.level.spawnEvents[index].tick = Integer.parseInt(tokens[1]);
                    config.level.spawnEvents[index].values[0] = Integer.parseInt(tokens[2]);
                    config.level.spawnEvents[index].values[1] = Integer.parseInt(tokens[3]);
                    config.level.spawnEvents[index].values[2] = Integer.parseInt(tokens[4]);
                    config.level.spawnEvents[index].values[3] = Integer.parseInt(tokens[5]);
				} else if (tokens[0].equals("setmove")) {
                    config.level.spawnEvents[index].moves = new int[Integer.parseInt(tokens[1])][3];
					moveIndex = 0;
				} else if (tokens[0].equals("move")) {
                    config.level.spawnEvents[index].moves[moveIndex][0] = Integer.parseInt(tokens[1]);
                    config.level.spawnEvents[index].moves[moveIndex][1] = Integer.parseInt(tokens[2]);
                    config.level.spawnEvents[index].moves[moveIndex][2] = Integer.parseInt(tokens[3]);
					++moveIndex;
				} else if (tokens[0].equals("setfire")) {
                    config.level.spawnEvents[index].fires = new int[Integer.parseInt(tokens[1])][4];
					moveIndex = 0;
				} else if (tokens[0].equals("fire")) {
                    config.level.spawnEvents[index].fires[moveIndex][0] = Integer.parseInt(tokens[1]);
                    config.level.spawnEvents[index].fires[moveIndex][1] = Integer.parseInt(tokens[2]);
                    config.level.spawnEvents[index].fires[moveIndex][2] = Integer.parseInt(tokens[3]);
                    config.level.spawnEvents[index].fires[moveIndex][3] = Integer.parseInt(tokens[4]);
					++moveIndex;
				}
				return;
			}
		}
		// No closing parenthesis remains, so the rest of the segment is consumed and the loop in
		// loadObjects ends.
		parsePos = input.length();
	}

	public final void scrollVertical() {
		// Passes the negated speed, so the constructor's default of -1 gives TileMap.scroll a y
		// step of 1.
		tileMap.scroll(0, -scrollSpeed);
	}

	public final void render(Graphics g) {
		tileMap.paint(g, 0, scrollY);
	}

	public final void reset() {
	}
}
