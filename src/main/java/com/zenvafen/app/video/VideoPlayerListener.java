package com.zenvafen.app.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All the player events MyIjkVideoView passes on.
 */
public interface VideoPlayerListener extends IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnBufferingUpdateListener {
}
