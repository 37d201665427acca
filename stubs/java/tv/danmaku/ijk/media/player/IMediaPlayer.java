// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, not served by any registry), written from this app's calls.
package tv.danmaku.ijk.media.player;

/**
 * A media player, as far as the app names it: the error callback type.
 */
public interface IMediaPlayer {

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
