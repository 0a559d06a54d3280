/*
 * Callbacks a player sends its listener: progress percent, plugin path, loaded file details and
 * play/pause changes.
 */
package com.fendalio.onymaglow.player;

public interface InterfacePlayer {
	public void onProgressChanged(double percent);

	public void onPluginsLoaded(String pluginsPath);

	public void onFileLoaded(String path, double duration, String title,
			String artist, int bitrate, int channelCount);

	public void onUpdatePlayPause();
}
