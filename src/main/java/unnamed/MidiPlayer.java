package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class MidiPlayer {
    private static final MidiPlayer instance = new MidiPlayer();

    public static MidiPlayer getInstance() {
        return instance;
    }

    private Player player;
    private boolean muted;
    private int loopCount = 1;

    private MidiPlayer() {
    }

    void play(String path, int loops) {
        if (muted) {
            return;
        }
        stopAndRelease();
        if (path == null) {
            return;
        }
        loopCount = loops;
        try {
            InputStream is = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(is, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(loopCount);
            is.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (MediaException me) {
            me.printStackTrace();
        }
        if (player != null) {
            try {
                player.start();
            } catch (MediaException me) {
                me.printStackTrace();
            }
        }
    }

    void reset() {
        stopAndRelease();
        loopCount = 1;
    }

    private void stopAndRelease() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            player.deallocate();
            player.close();
            player = null;
        }
    }
}
