package media.audio.player.core;

import app.audio.SoundManager;

/**
 * The listener a list screen hands to SoundManager.playerListener: the same playback and
 * recording events as SoundManager.SoundListener.
 */
public interface PlayerListener extends SoundManager.SoundListener {
}
