// Stand-in for ijkplayer's IMediaPlayer (the native media player interface); here only the type handed to the player listeners.

package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
