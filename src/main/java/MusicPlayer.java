/*
 * Keeps at most one media Player for background music. play loads a resource by name, starts it
 * and remembers its name; stop releases it, so a later play can load another track. play calls
 * stop before loading, so the old Player is closed before a new one is built.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 简单的背景音乐播放器。
 * 支持多种音频格式（音乐序列、MIDI、WAV），
 * 避免重复播放同一首音乐。
 */
public final class MusicPlayer {
    private Player player = null;

    private String[] mimeTypes = {"audio/x-tone-seq", "audio/midi", "audio/x-wav"};

    private String currentMusic = "";

    /**
     * Loads a music file as a player.
     * mimeType is an index into mimeTypes.
     */
    public final void loadPlayer(String musicName, boolean loop, int mimeType) {
        try {
            // The path is always '/' + name + '.mid', whatever MIME index is passed, and a missing
            // resource leaves player as it was.
            InputStream is = getClass().getResourceAsStream(new StringBuffer("/").append(musicName).append(".mid").toString());
            if (is != null) {
                player = Manager.createPlayer(is, mimeTypes[mimeType]);
                player.realize();
                if (loop)
                    player.setLoopCount(-1);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays music. Does not stop the current music if the name is the same.
     */
    public final void play(String musicName, boolean loop, int mimeType) {
        if (currentMusic.equals(musicName))
            return;
        stop();
        // The loop and mimeType arguments are not passed on: the track always loops and is always
        // decoded as audio/midi, which is index 1.
        loadPlayer(musicName, true, 1);

        try {
            if (player != null) {
                player.realize();
                player.prefetch();
                player.start();
                // currentMusic is set only after start succeeds, so after a failed load the next
                // call with the same name tries again.
                currentMusic = musicName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and deallocates the player.
     */
    public final void stop() {
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
                // Clearing the name lets play restart the same track after a stop.
                currentMusic = "";
                System.gc();
            }
        } catch (Exception e) {
        }
    }
}
