package com.alvaza;

/**
 * 播放控制
 */
public interface PlayerControl {

	/**
	 * setOnSeekCompleteListener
	 * 
	 */
	public interface OnSeekCompleteListener {
		/**
		 * onSeekComplete
		 * 
		 * @param time
		 *            which position,unit(s)
		 */
		public void onSeekComplete(float time);
	}

	/**
	 * @ignore
	 */
	abstract public static class PlayerListener {
		public abstract void onGetCurrentPosition(float time);
		public abstract void onPlayerCompletion();
		public abstract void onPlayerPrepared();
		/**
		 * Returns false by default, so a listener that overrides neither error method reports the
		 * error as not handled.
		 */
		public boolean onPlayerError(int what, int extra) {
			return false;
		}
		/**
		 * Delegates to the two-argument form, so a subclass that overrides only that form still
		 * gets errors that carry a message.
		 */
		public boolean onPlayerError(int what,int extra,String msg){
			return onPlayerError(what, extra);
		}
	}

	/**
	 * setOnInfoListener
	 * 
	 */
	public interface OnInfoListener {
		/**
		 * onInfo
		 * 
		 * @param what
		 * @param extra
		 * @param data
		 */
		boolean onInfo(int what, int extra, Object data);
	}

	/**
	 * start a PlayerControl
	 * 
	 */
	void start();

	/**
	 * pause a PlayerControl
	 * 
	 */
	void pause();

	/**
	 * stop a PlayerControl
	 * 
	 */
	void stop();

	/**
	 * reset a PlayerControl
	 * 
	 */
	void reset();

	/**
	 * get current position
	 * 
	 * @return current position,unit(s)
	 */
	float getCurrentPosition();

	/**
	 * getDuration,media total durationTime
	 * 
	 * @return durationTime
	 */
	float getDuration();

	/**
	 * isPlaying or not
	 * 
	 * @return if true or false.
	 */
	boolean isPlaying();

	/**
	 * seek to time position
	 * 
	 * @param msec
	 *            the time,unit(s).
	 */
	void seekTo(final float msec);

	/**
	 * build a PlayerControl for operate common time line.
	 */
	void build();

	/**
	 * set the player listener {@link PlayerListener}.
	 * 
	 * @param playerListener
	 *            player listener.
	 */
	void setOnPlaybackListener(final PlayerListener playerListener);

	/**
	 * set the OnSeekComplete listener{@link OnSeekCompleteListener}.
	 * 
	 * @param onSeekListener
	 */
	void setOnSeekCompleteListener(final OnSeekCompleteListener onSeekListener);

	/**
	 * set the OnInfo listener {@link OnInfoListener}.
	 * 
	 * @param onInfoListener
	 */
	void setOnInfoListener(OnInfoListener onInfoListener);

}
