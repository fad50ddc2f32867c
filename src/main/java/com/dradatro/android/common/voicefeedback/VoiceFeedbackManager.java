package com.dradatro.android.common.voicefeedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources.NotFoundException;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.reporting.ErrorReporter;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable;
import com.dradatro.android.voicefeedback.VoiceCommand;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VoiceFeedbackManager implements OnAudioFocusChangeListener {
	public static final String TAG = "VoiceFeedbackManager";
	public static final int FREE_VFB_PREVIEW_METERS = 2000;
	public static final int MAX_SPOKEN_NUMBER = 999999;
	private static AudioManager audioManager; // used by the public methods too, but not exposed
	public volatile PlayState playState = PlayState.NOT_READY;
	// -1 means no audio focus is held
	public volatile int currentFocusType = -1;
	private final Context context;
	private volatile ConcurrentLinkedQueue<VoiceCommand> voiceCommandBuffer = new ConcurrentLinkedQueue<VoiceCommand>();
	private volatile Thread playerThread;
	private volatile HandlerThread volumeHandlerThread;
	private volatile Handler focusHandler;
	private MediaPlayer mediaPlayer = null;

	public boolean isPowerSongPlaying = false;
	private final VoiceFeedbackObservable voiceFeedbackObservable;

	public enum PlayState {
		NOT_READY, READY, PAUSE, PLAYING, STOP, SKIP_COMMAND, COMPLETE, RESUME
	}

	public VoiceFeedbackManager(final Context context) {
		voiceFeedbackObservable = VoiceFeedbackObservable.getInstance();
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = getInitializedMediaPlayer(null);
	}

	/**
	 * Call this method to inform the thread to prepare and call a mediaplayer thread.
	 */
	public void startVoiceFeedbackThread() {
		// Starting always discards commands queued before the start.
		voiceCommandBuffer.clear();
		if (playerThread == null || !playerThread.isAlive()) {
			playerThread = new Thread(new VoiceFeedbackRunnable(), "MediaPlayerWorker");
			// READY is set before the worker starts, so its first pass can begin playing queued
			// commands.
			synchronized (playState) {
				playState = PlayState.READY;
			}
			playerThread.start();
		}
		if (volumeHandlerThread == null || !volumeHandlerThread.isAlive()) {
			volumeHandlerThread = new HandlerThread("MediaVolumeWatchdog");
			volumeHandlerThread.setDaemon(true);
			volumeHandlerThread.start();
			focusHandler = new Handler(volumeHandlerThread.getLooper());
		}
	}

	/**
	 * Stops the running thread by waking it up in the VoiceFeedbackRunnable.
	 */
	public void stopVoiceFeedbackThread() {
		synchronized (playState) {
			playState = PlayState.NOT_READY;
		}
		notifyPlayerThread();
		volumeHandlerThread.quit();
		volumeHandlerThread = null;
	}

	public void setMute(boolean muteVoiceFeedback) {
		synchronized (playState) {
			if (muteVoiceFeedback)
				playState = PlayState.PAUSE;
			else
				playState = PlayState.READY;
		}
		notifyPlayerThread();
	}

	public boolean isVoiceFeedbackThreadRunning() {
		return (this.playerThread != null && this.playerThread.isAlive());
	}

	public boolean isInProgress() {
		return (playState == PlayState.PLAYING);
	}

	public void stopPowerSong() {
		if (isPowerSongPlaying) {
			skipCurrentVoiceCommand();
			isPowerSongPlaying = false;
			voiceFeedbackObservable.setPlaybackState(VoiceFeedbackObservable.PlaybackState.STOP);
		}
	}

	public void playPowerSong(VoiceCommand vfb_command) {
		if (playState != PlayState.NOT_READY) {
			vfb_command.setPowerSong(true);
			// A power song replaces everything queued, and READY makes the worker start it.
			voiceCommandBuffer.clear();
			addCommand(vfb_command, false);
			synchronized (playState) {
				playState = PlayState.READY;
			}
		}
		notifyPlayerThread();
	}

	public boolean skipCurrentVoiceCommand() {
		boolean success = false;
		synchronized (playState) {
			// A skip is accepted only while a command is playing or paused.
			if ((playState == PlayState.PLAYING) || (playState == PlayState.PAUSE)) {
				playState = PlayState.SKIP_COMMAND;
				success = true;
			} else {
				success = false;
			}
		}
		if (success) {
			notifyPlayerThread();
		}
		return success;
	}

	/**
	 * Wakes the worker if it is waiting in setThreadToSleep. Callers set the state first so the
	 * worker sees the new state when it wakes.
	 */
	private final void notifyPlayerThread() {
		if (playerThread != null) {
			synchronized (playerThread) {
				if (playerThread != null) {
					playerThread.notify();
				}
			}
		}
	}

	public void pushFrontAndPlay(VoiceCommand command, boolean force) {
		// The queue is emptied so this command plays next. READY makes the worker start it on
		// wake-up; it is set before the command is queued, as a worker already playing the
		// command would otherwise be set back to READY and play it a second time.
		voiceCommandBuffer.clear();
		synchronized (playState) {
			playState = PlayState.READY;
		}
		this.addCommand(command, force);
		notifyPlayerThread();
	}

	/**
	 * Drops every queued command; a command already playing plays to its end.
	 */
	public void clearVoiceCommandBuffer() {
		voiceCommandBuffer.clear();
	}

	public void stopPlayback() {
		boolean notifyThread = false;
		synchronized (playState) {
			// Nothing is stopped while idle (READY) or shut down (NOT_READY), and no wake-up is
			// sent.
			if ((playState != PlayState.NOT_READY) && (playState != PlayState.READY)) {
				playState = PlayState.STOP;
				notifyThread = true;
			}
		}
		if (notifyThread) {
			notifyPlayerThread();
		}
	}

	public void pausePlayback() {
		boolean notifyThread = false;
		synchronized (playState) {
			// Pause is ignored once the manager is shut down.
			if (playState != PlayState.NOT_READY) {
				playState = PlayState.PAUSE;
				notifyThread = true;
			}
		}
		if (notifyThread) {
			notifyPlayerThread();
		}
	}

	public PlayState getPlayState() {
		return playState;
	}

	public void addCommands(List<VoiceCommand> voiceCommands, boolean isToggle) {
		if (voiceCommands == null || voiceCommands.size() < 1) {
			return;
		}
		// A toggle command is queued even when voice feedback is disabled in the settings.
		if (!((VoiceFeedbackSettings.get().enabled.get()) || isToggle))
			return;
		// Commands are dropped entirely during a phone call, not queued for later.
		if (audioManager.getMode() == AudioManager.MODE_IN_CALL)
			return;

		// check for duplicates in queue
		if (!voiceCommandBuffer.isEmpty()) {
			for (VoiceCommand newCommand : voiceCommands) {
				if (!newCommand.isRepeatable()) {
					for (VoiceCommand oldCommand : voiceCommandBuffer) {
						if (oldCommand.equals(newCommand)) {
							voiceCommandBuffer.remove(oldCommand);
						}
					}
				}
			}
		}

		if (!voiceCommands.isEmpty()) {
			voiceCommandBuffer.addAll(voiceCommands);
			notifyPlayerThread();
		}

	}

	public void addCommand(VoiceCommand command, boolean isToggle) {
		boolean enabled = VoiceFeedbackSettings.get().enabled.get();
		// Power songs bypass the enabled setting.
		if (command != null && (enabled || isToggle || command.isPowerSong())) {// add power song even if voice is not enabled!
			if (audioManager.getMode() == AudioManager.MODE_IN_CALL)
				return;
			if (!voiceCommandBuffer.isEmpty()) {
				if (!command.isRepeatable()) {
					for (VoiceCommand oldCommand : voiceCommandBuffer) {
						if (oldCommand.equals(command)) {
							voiceCommandBuffer.remove(oldCommand);
						}
					}
				}
			}
			voiceCommandBuffer.add(command);
			notifyPlayerThread();
		}

	}

	private void setDataSource(MediaPlayer player, VoiceCommand voiceCommand) throws Exception {
		if (voiceCommand == null || player == null)
			return;
		String path = voiceCommand.getPath() + File.separator + voiceCommand.getCommand();


		// A null result (no command or no folder) returns before any data source is set. prepare()
		// then throws, and the worker drops the command.
		Boolean isInternal = isLanguageStoredInternal(voiceCommand);
		if (isInternal == null)
			return;
		try {
			if (isInternal) {
				AssetFileDescriptor afd = context.getAssets().openFd(path);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} else {
				// Files in the app's external storage folder are opened through a file descriptor.
				// Any other path is handed to the player as a URI.
				if (voiceCommand.getPath().equals(String.valueOf(context.getExternalFilesDir(null)))) {
					player.setDataSource(new FileInputStream(path).getFD());
				} else {
					Uri uri = Uri.parse(path);
					player.setDataSource(context, uri);
				}
			}
		} catch (FileNotFoundException e) {
			ErrorReporter.getInstance().report(voiceCommand.toString());
			throw e;
		} catch (NotFoundException e) {
			ErrorReporter.getInstance().report(voiceCommand.toString());
			throw e;
		}
	}

	@SuppressLint("DefaultLocale")
	private Boolean isLanguageStoredInternal(VoiceCommand voiceCommand) {
		if (voiceCommand != null && voiceCommand.getPath() != null) {
			// A relative folder starting with "audio", in any case, is read from the app's assets;
			// downloaded packs under filesDir/audio are read from storage.
			return voiceCommand.getPath().toLowerCase().startsWith("audio".toLowerCase());
		} else {
			return null;
		}
	}

	private MediaPlayer getInitializedMediaPlayer(MediaPlayer player) {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Marks the clip finished and wakes the worker, which removes the command and
					// returns to READY.
					if (playState != null) {
						synchronized (playState) {
							playState = PlayState.COMPLETE;
						}
					}
					notifyPlayerThread();
				}
			});
		}
		// The player is reset before each command, so it can be reused after a previous clip or
		// error.
		player.reset();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		return player;
	}

	private void respectAudioFocus() {
		if (mediaPlayer != null) {
			switch (currentFocusType) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// When another app only needs to duck, voice feedback is silenced completely
					// rather than lowered.
					mediaPlayer.setVolume(0, 0);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS:
					stopPlayback();
					break;
				// With focus held or gained, the user's volume setting is applied.
				default:
					float volume = calculateVolume();
					mediaPlayer.setVolume(volume, volume);
					break;
			}
		}
	}

	private void releaseAudioFocusAndWatchdog() {
		Logger.debug(TAG, "RELEASE audio focus");
		voiceFeedbackObservable.setPlaybackState(VoiceFeedbackObservable.PlaybackState.STOP);
		try {
			focusHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 marks that no focus is held, so the next requestAudioFocus call asks the system
		// again.
		currentFocusType = -1;
		isPowerSongPlaying = false;
		audioManager.abandonAudioFocus(this);
	}

	private void setThreadToSleep() {
		try {
			synchronized (playerThread) {
				playerThread.wait();
			}
		} catch (InterruptedException e) {
			Logger.error(TAG, e.toString());
		}
	}

	private class FocusResetRunnable implements Runnable {
		@Override
		public void run() {
			voiceFeedbackObservable.setPlaybackState(VoiceFeedbackObservable.PlaybackState.STOP);
			releaseAudioFocusAndWatchdog();
		}
	}

	private void setAudioFocusWatchdog(long focusDuration, VoiceCommand command) {
		voiceFeedbackObservable.setPlaybackState(command.isPowerSong() ? VoiceFeedbackObservable.PlaybackState.POWERSONG : VoiceFeedbackObservable.PlaybackState.PLAY);
		// Voice prompts let other audio duck. A power song asks for transient focus without
		// ducking.
		int focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
		if (command.isPowerSong())
			focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

		boolean focusIsGrantedOrPersist = requestAudioFocus(focusType);
		if (focusIsGrantedOrPersist) {
			// Removing earlier callbacks keeps at most one pending release, so a new command
			// extends the focus instead of being cut off by the previous one's timer.
			focusHandler.removeCallbacksAndMessages(null);
			// The watchdog releases focus after the clip's length plus the command's delay. For
			// example, a 2400 ms clip with a 600 ms delay gives a release after 3000 ms of uptime.
			long focusEnd = SystemClock.uptimeMillis() + focusDuration;
			focusHandler.postAtTime(new FocusResetRunnable(), focusEnd);
		} else {
			musicPlayerIncompatible();
		}
	}

	/**
	 * Converts the linear volume setting (0-100) to a logarithmic player volume.
	 *
	 * @return volume between 0 and 1
	 */
	private float calculateVolume() {
		int userVolume = VoiceFeedbackSettings.get().volume.get();
		// At 100 the log argument would be 0, so full volume is returned directly.
		if (userVolume >= 100)
			return 1.0f;
		// Maps the linear setting onto a log curve. For example 50 gives 1 - ln(50)/ln(100) ≈
		// 0.15, 0 gives 0, and 99 gives 1 - ln(1)/ln(100) = 1.
		return (float) (1 - Math.log(100 - userVolume) / Math.log(100));
	}

	/**
	 * Observes the current audio focus
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				currentFocusType = AudioManager.AUDIOFOCUS_GAIN;
				Logger.debug(TAG, "AUDIOFOCUS_GAIN");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				currentFocusType = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
				Logger.debug(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				currentFocusType = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
				Logger.debug(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				currentFocusType = AudioManager.AUDIOFOCUS_LOSS;
				Logger.debug(TAG, "AUDIOFOCUS_LOSS");
				break;
			default:
				break;
		}
		// Focus changes adjust the player only while a command is actually playing.
		if (isInProgress()) {
			respectAudioFocus();
		}
	}

	private void musicPlayerIncompatible() {
		Logger.error(TAG, "Hostile Music Player does not grant audio focus");
	}

	private boolean requestAudioFocus(int _focusGainType) {
		boolean requestIsAccepted = true;
		// If the same focus type is already held, no new request is made and the call counts as
		// granted.
		if (currentFocusType != _focusGainType) {
			int focusGrantedIs = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, _focusGainType);
			if (focusGrantedIs == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Logger.debug(TAG, "AUDIOFOCUS_REQUEST_GRANTED");
				currentFocusType = _focusGainType;
			} else {
				// A denied request resets the state to "no focus held", so the next command asks
				// again.
				currentFocusType = -1;
				requestIsAccepted = false;
				Logger.debug(TAG, "AUDIOFOCUS_REQUEST_DENIED");
			}
		}
		return requestIsAccepted;
	}

	/**
	 * The actual voice feedback "worker" thread
	 */
	private class VoiceFeedbackRunnable implements Runnable {

		@Override
		public void run() {
			Thread currentThread = Thread.currentThread();
			/*
			 * Runs until the player thread is stopped
			 */
			while (playerThread == currentThread) {

				VoiceFeedbackLanguageInfo selectedVoiceFeedbackLanguage = VoiceFeedbackSettings.get().selectedLanguageInfo.get();

				// get the current Voice Command
				VoiceCommand voiceCommand = voiceCommandBuffer.peek();
				if (voiceCommand == null) {
					setThreadToSleep();
				} else {
					/**
					 * INIT A COMMAND
					 */
					if (playState == PlayState.READY) {

						// Only commands with an empty version, or one that the selected language
						// can play, are started; any other command is dropped from the queue
						// without playing.
						boolean isVoiceCommandCurrentVersionAvailable = voiceCommand.getVersion().equals("")
								|| selectedVoiceFeedbackLanguage.isCommandVersionAvailable(voiceCommand);

						if ((voiceCommand.hasExpired()) || !isVoiceCommandCurrentVersionAvailable) {
							voiceCommandBuffer.poll();
							continue;
						}

						// If setting the source or preparing fails, the command is dropped and the
						// loop moves on.
						mediaPlayer = getInitializedMediaPlayer(mediaPlayer);
						try {
							setDataSource(mediaPlayer, voiceCommand);
							mediaPlayer.prepare();
						} catch (Exception e) {
							voiceCommandBuffer.poll();
							continue;
						}

						// 0. set FocusLoss + Wait VoiceCommand's Duration + Delay
						int playDuration = mediaPlayer.getDuration();
						long focusDuration = voiceCommand.getGuardPeriod() + playDuration;
						setAudioFocusWatchdog(focusDuration, voiceCommand);

						// 1. set PlayState to PLAYING
						synchronized (playState) {
							playState = PlayState.PLAYING;
						}

						try {
							// 2. set volume according to audiofocus
							respectAudioFocus();
							// 3. play current voice command
							mediaPlayer.start();
							// Set only after start() succeeds, so a failed start never marks a
							// power song as playing.
							isPowerSongPlaying = voiceCommand.isPowerSong();

							if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
								Logger.info(TAG, "playing command: " + voiceCommand);

						} catch (IllegalStateException e) {
							voiceCommandBuffer.poll();
							continue;
						}

					} else
						/*
						 * SLEEP WHILE A VOICE COMMAND IS PLAYING
						 */
						if (playState == PlayState.PLAYING) {
							setThreadToSleep();
						} else

							/*
							 * WHEN VOICE COMMAND IS COMPLETE -> SET READY
							 * AND REMOVE EXECUTED COMMAND
							 */
							if (playState == PlayState.COMPLETE) {

								// Clears the power-song flag before the next command starts.
								if (voiceCommand.isPowerSong()) {
									isPowerSongPlaying = false;
								}
								voiceCommand.onCommandSuccessfullyPlayed();
								voiceCommandBuffer.poll();
								synchronized (playState) {
									playState = PlayState.READY;
								}
							} else

								/*
								 * ON EXIT -> RELEASE PLAYER AND END THREAD
								 */
								if (playState == PlayState.NOT_READY) {
									if (mediaPlayer != null && mediaPlayer.isPlaying()) {
										try {
											mediaPlayer.stop();
											mediaPlayer.release();
											mediaPlayer = null;
										} catch (IllegalStateException e) {
										}
									}
									releaseAudioFocusAndWatchdog();
									voiceCommandBuffer.clear();
									synchronized (playerThread) {
										playerThread = null;
									}
									break;
								} else

									/*
									 * ON STOP -> STOP AND REMOVE ALL (PENDING) PLAY COMMANDS
									 */
									if (playState == PlayState.STOP) {
										// stop and release player instance
										if (mediaPlayer != null && mediaPlayer.isPlaying()) {
											try {
												mediaPlayer.stop();
											} catch (IllegalStateException e) {
											}
											mediaPlayer.release();
											mediaPlayer = null;
										}
										voiceCommandBuffer.clear();
										releaseAudioFocusAndWatchdog();
										synchronized (playState) {
											playState = PlayState.READY;
										}

									} else

										/*
										 * ON PAUSE -> CLEAR AUDIO FOCUS AND PAUSE PLAY COMMANDS
										 */
										if (playState == PlayState.PAUSE) {
											try {
												if (mediaPlayer != null && mediaPlayer.isPlaying()) {
													mediaPlayer.pause();
												}
											} catch (IllegalStateException e) {
											}
											releaseAudioFocusAndWatchdog();
											setThreadToSleep();
										} else

											/*
											 * ON RESUME -> RESUME PLAY COMMANDS AND REQUEST AUDIO FOCUS
											 */
											if (playState == PlayState.RESUME) {
												try {
													if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
														respectAudioFocus();
														mediaPlayer.start();
														// Resuming holds focus only for what is left of the
														// clip. For example, 3000 ms duration at position
														// 1200 with a 500 ms delay gives 2300 ms.
														int remaining_play_duration = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
														long focusDuration = voiceCommand.getGuardPeriod() + remaining_play_duration;
														setAudioFocusWatchdog(focusDuration, voiceCommand);
													}
												} catch (IllegalStateException e) {
													continue;
												}

												synchronized (playState) {
													playState = PlayState.PLAYING;
												}
											} else

												/*
												 * ON SKIP_COMMAND -> STOP AND REMOVE CURRENT COMMAND
												 */
												if (playState == PlayState.SKIP_COMMAND) {
													try {
														if (mediaPlayer != null && mediaPlayer.isPlaying()) {
															mediaPlayer.stop();
															// release player
															if (mediaPlayer != null) {
																mediaPlayer.release();
																mediaPlayer = null;
															}
														}
													} catch (IllegalStateException e) {
													}
													voiceCommandBuffer.poll();
													releaseAudioFocusAndWatchdog();
													synchronized (playState) {
														playState = PlayState.READY;
													}
												}

				}
			}
		}

	}

}
