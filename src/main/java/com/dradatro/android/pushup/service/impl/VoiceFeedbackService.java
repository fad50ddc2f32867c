/*
 * Turns workout events into queued audio clips. On creation the service starts a
 * VoiceFeedbackManager and, through the base class, subscribes to twelve event types. Each handler
 * maps its event to one or more clip names, either fixed names or a number spelled out by a
 * language-specific TTS engine. createVoiceCommand then resolves each name to an mp3 in a built-in
 * or external-storage folder, and the resulting commands are queued on the manager. Nothing is
 * queued unless ProManager reports voice feedback as available. The language and the built-in flag
 * are read fresh from the settings for every clip, so a change in settings applies to the next
 * clip.
 */
package com.dradatro.android.pushup.service.impl;

import com.dradatro.android.common.AppEnvironment;
import com.dradatro.android.common.voice.VoiceCommand;
import com.dradatro.android.common.util.ArrayUtil;
import com.dradatro.android.common.util.NumberOptions;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.pro.ProManager;
import com.dradatro.android.pushup.service.RTService;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VoiceFeedbackService extends RTService {

	private static final String TAG = VoiceFeedbackService.class.getSimpleName();
	/**
	 * Replaced by whichever language engine createNumberCommands chose last.
	 */
	private TTSEngine ttsEngine;
	private VoiceFeedbackManager feedbackManager;
	private PushUpVoiceFeedbackSettings settings;
	/**
	 * Set when a beep is queued and cleared by that beep's completion listener. While it is set,
	 * further beeps are allowed even though the manager is busy.
	 */
	private boolean beepInProgress;

	public VoiceFeedbackService() {
		super("VoiceFeedbackThread");
		// Only the settings object is kept here; the language inside it is read again on each use.
		settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		beepInProgress = false;
	}

	@Override
	public void onCreate() {
		// The manager must exist before super.onCreate registers the handlers and starts the
		// dispatcher, since every handler queues commands on it.
		feedbackManager = new VoiceFeedbackManager(getApplicationContext());
		feedbackManager.startVoiceFeedbackThread();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The base class first unregisters the events and stops the dispatcher; only then is the
		// voice thread stopped and the manager dropped.
		super.onDestroy();
		if (feedbackManager != null && feedbackManager.isVoiceFeedbackThreadRunning()) {
			feedbackManager.stopVoiceFeedbackThread();
		}
		feedbackManager = null;
	}

	@Override
	protected void registerEvents() {
		// Each string from EventMethod names a handler method of this class, so those names must
		// stay in step with the method names below. unregisterEvents must list the same twelve
		// pairs.
		registerEventHandler(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName(), true);
		registerEventHandler(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName(), true);
		registerEventHandler(CongratulationsRecordSpeakEvent.class, EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName(), true);
		registerEventHandler(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName(), true);
		registerEventHandler(PushUpsToGoSpeakEvent.class, EventMethod.SPEAK_PUSH_UPS_TO_GO.getName(), true);
		registerEventHandler(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName(), true);
		registerEventHandler(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName(), true);
		registerEventHandler(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName(), true);
		registerEventHandler(AwardEvent.class, EventMethod.AWARD.getName(), true);
		registerEventHandler(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName(), true);
		registerEventHandler(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName(), true);
		registerEventHandler(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName(), true);
	}

	@Override
	protected void unregisterEvents() {
		unregisterEventHandler(PushButtonEvent.class, EventMethod.BUTTON_PUSHED.getName(), true);
		unregisterEventHandler(PushSpeakEvent.class, EventMethod.PUSH_SPEAK.getName(), true);
		unregisterEventHandler(CongratulationsRecordSpeakEvent.class, EventMethod.SPEAK_CONGRATULATIONS_RECORD.getName(), true);
		unregisterEventHandler(RestNowSpeakEvent.class, EventMethod.SPEAK_REST_NOW.getName(), true);
		unregisterEventHandler(PushUpsToGoSpeakEvent.class, EventMethod.SPEAK_PUSH_UPS_TO_GO.getName(), true);
		unregisterEventHandler(BeatRecordSpeakEvent.class, EventMethod.SPEAK_BEAT_RECORD.getName(), true);
		unregisterEventHandler(CrackSpeakEvent.class, EventMethod.SPEAK_CRACK.getName(), true);
		unregisterEventHandler(MotivationEvent.class, EventMethod.SPEAK_MOTIVATION.getName(), true);
		unregisterEventHandler(AwardEvent.class, EventMethod.AWARD.getName(), true);
		unregisterEventHandler(TrainingCompletedEvent.class, EventMethod.TRAINING_COMPLETED.getName(), true);
		unregisterEventHandler(PushMotivationEvent.class, EventMethod.SPEAK_PUSH_MOTIVATION.getName(), true);
		unregisterEventHandler(GetReadyEvent.class, EventMethod.SPEAK_GET_READY.getName(), true);
	}


	public void onPushSpeak(PushSpeakEvent pushSpeakEvent) {
		if (pushSpeakEvent != null) {
			// Counts use the object gender, while push-ups-to-go numbers use the female gender.
			speakNumber(pushSpeakEvent.getValue(), TTSEngine.Gender.object);
		}
	}
	
	
	public void onSpeakGetReady(GetReadyEvent getReadyEvent) {
		if (getReadyEvent != null) {
			speak("getReady");
		}
	}

	public void speakNumber(int number, TTSEngine.Gender gender) {
		if (ProManager.getInstance().isVoiceFeedbackAvailable()) {
			getLanguage();
			List<VoiceCommand> voiceCommands = new ArrayList<VoiceCommand>();
			List<VoiceCommand> udpVoiceCommands;
	
			// For a language outside the five handled, createNumberCommands returns null and
			// createCommands turns that into an empty list, so nothing is spoken.
			List<String> voiceResources = createNumberCommands(number, gender, 0, TTSEngine.VoiceUsage.SECONDS);
			udpVoiceCommands = createCommands(voiceResources);
			voiceCommands.addAll(udpVoiceCommands);
	
			feedbackManager.addCommands(voiceCommands, false);
		}	
	}

	public void speak(String string) {
		if (ProManager.getInstance().isVoiceFeedbackAvailable()) {
			getLanguage();
			VoiceCommand command = createVoiceCommand(string, false);
			feedbackManager.addCommand(command, false);
		}
	}

	public void onButtonPushed(PushButtonEvent buttonPushedEvent) {
		// && binds tighter than ||, so this returns when the event is null, or when the manager is
		// busy and no beep is pending. For example, busy with the flag false returns, while busy
		// with the flag true queues another beep.
		if (buttonPushedEvent == null || feedbackManager.isInProgress() && !beepInProgress) {
			return;
		}
		if (ProManager.getInstance().isVoiceFeedbackAvailable()) {
			getLanguage();
			beepInProgress = true;
			VoiceCommand command = createVoiceCommand("beep", false);
			// The listener runs when the clip finishes and lets later beeps be skipped again while
			// other speech plays.
			command.setListener(new VoiceCommand.Listener() {
				@Override
				public void onCompleted(VoiceCommand command) {
					beepInProgress = false;
				}
			});
			feedbackManager.addCommand(command, false);
		}
	}

	/**
	 * The event's contents are not read; every event of this type speaks the same clip.
	 */
	public void onSpeakCongratulationsRecord(CongratulationsRecordSpeakEvent record) {
		speak("record");
	}

	public void onSpeakRestNow(RestNowSpeakEvent restNow) {
		speak("rest");
	}

	public void onSpeakPushUpsToGo(PushUpsToGoSpeakEvent pushUpsToGo) {
		if (pushUpsToGo != null) {
			speakPushUpsToGo(pushUpsToGo.getValue(), false);
		}
	}



	/**
	 * The order is: leading filler, the number in female gender, the configured training-type
	 * clip, then the trailing filler. In English a normal count gives the number, the type clip
	 * and "toGo1". In German a record count gives "toGo0", the number, the type clip and
	 * "toBeatRecord".
	 */
	private void speakPushUpsToGo(int nr, boolean isRecord) {
		String[] fillers = getLanguageFillers(isRecord);

		if (fillers[0] != null) {
			speak(fillers[0]);
		}
		speakNumber(nr, TTSEngine.Gender.female);
		speak(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getVfbTrainingTypeCommand());
		if (fillers[1] != null) {
			speak(fillers[1]);
		}
	}

	public void onSpeakBeatRecord(BeatRecordSpeakEvent beatRecord) {
		if (beatRecord != null) {
			speakPushUpsToGo(beatRecord.getValue(), true);
		}
	}

	/**
	 * English has no leading filler; the other four languages lead with "toGo0" and add a trailing
	 * filler only when beating a record. Any other language leaves both slots null, so only the
	 * number and the type clip are spoken.
	 */
	private String[] getLanguageFillers(boolean beatRecord) {
		String[] fillers = new String[2];
		String language = getLanguage();
		if (language.equals("en")) {
			fillers[0] = null;
			fillers[1] = beatRecord ? "toBeatRecord" : "toGo1";
		} else if (language.equals("de")) {
			fillers[0] = "toGo0";
			fillers[1] = beatRecord ? "toBeatRecord" : null;
		} else if (language.equals("fr")) {
			fillers[0] = "toGo0";
			fillers[1] = beatRecord ? "toBeatRecord" : null;
		} else if (language.equals("it")) {
			fillers[0] = "toGo0";
			fillers[1] = beatRecord ? "toBeatRecord" : null;
		} else if (language.equals("es")) {
			fillers[0] = "toGo0";
			fillers[1] = beatRecord ? "toBeatRecord" : null;
		}
		return fillers;
	}

	public void onSpeakCrack(CrackSpeakEvent speakCrack) {
		if (speakCrack != null) {
			// Values outside 1 to 5 speak nothing; 5 maps to "finalBurst" rather than a fifth
			// crack.
			switch (speakCrack.getCrackNr()) {
			case 1:
				speak("firstCrack");
				break;
			case 2:
				speak("secondCrack");
				break;
			case 3:
				speak("thirdCrack");
				break;
			case 4:
				speak("fourthCrack");
				break;
			case 5:
				speak("finalBurst");
				break;
			}
		}

	}

	/**
	 * The engine is chosen by a case-insensitive language match and stored in ttsEngine. The int
	 * count is widened to a double on entry, and no NumberOptions flag is enabled.
	 */
	private List<String> createNumberCommands(double rawCallorie, TTSEngine.Gender gender, int addWordAfterDUH, TTSEngine.VoiceUsage voiceUsageTyp) {
  	     if (getLanguage().equalsIgnoreCase("de")) {
   	         ttsEngine = new GermanTTSEngine();
   	         List<String> voiceResources = ttsEngine.createNumberCommand(rawCallorie, gender, addWordAfterDUH, voiceUsageTyp, new NumberOptions(false)); 
   	         return voiceResources;
   	     } else if (getLanguage().equalsIgnoreCase("en")) {
    	     ttsEngine = new EnglishTTSEngine();
    	     List<String> voiceResources = ttsEngine.createNumberCommand(rawCallorie, gender, addWordAfterDUH, voiceUsageTyp, new NumberOptions(false)); 
    	     return voiceResources;
   	     } else if (getLanguage().equalsIgnoreCase("fr")) {
     	     ttsEngine = new FrenchTTSEngine();
     	     List<String> voiceResources = ttsEngine.createNumberCommand(rawCallorie, gender, addWordAfterDUH, voiceUsageTyp, new NumberOptions(false)); 
     	     return voiceResources;
    	     } else if (getLanguage().equalsIgnoreCase("it")) {
     	     ttsEngine = new ItalianTTSEngine();
     	     List<String> voiceResources = ttsEngine.createNumberCommand(rawCallorie, gender, addWordAfterDUH, voiceUsageTyp, new NumberOptions(false)); 
     	     return voiceResources;
    	     } else if (getLanguage().equalsIgnoreCase("es")) {
      	     ttsEngine = new SpainTTSEngine();
      	     List<String> voiceResources = ttsEngine.createNumberCommand(rawCallorie, gender, addWordAfterDUH, voiceUsageTyp, new NumberOptions(false)); 
      	     return voiceResources;
	         }

			return null;
	}

	private List<VoiceCommand> createCommands(List<String> voiceResources) {
		// Names that resolve to no command are dropped, so the list can be shorter than
		// voiceResources.
		List<VoiceCommand> commands = new Vector<VoiceCommand>();
		if (voiceResources != null) {
			for (String res : voiceResources) {
				VoiceCommand command = createVoiceCommand(res, false);
				if (command != null)
					commands.add(command);
			}
		}
		return commands;
	}

	private VoiceCommand createVoiceCommand(String name, boolean isFullCommand) {
		String folderName = null;

		if (name == null || name.equals("")) {
			return null;
		}

		// With isFullCommand the name is a file path that must point to an existing regular file;
		// the command gets the file's name and its parent directory.
		if (isFullCommand) {
			File nameAsFile = new File(name);
			if (!nameAsFile.exists() || nameAsFile.isDirectory()) {
				return null;
			}

			Logger.debug(TAG, "createVoiceCommandFromString, isFullCommand: " + "name: " + nameAsFile.getName() + " path: " + nameAsFile.getParent());
			return new VoiceCommand(nameAsFile.getName(), nameAsFile.getParent());
		} else {

			String mLanguageCache = getLanguage();
			boolean mBuiltinCache = isBuiltIn();
			// Any name containing "cheering" is looked up as plain "cheering", so all its variants
			// share that one entry in the language-independent list.
			boolean isLanguageIndependentCommand = ArrayUtil.contains(VoiceFeedbackLanguageInfo.LANGUAGE_INDEPENDENT_COMMANDS, name.contains("cheering") ? "cheering" : name);

			// Downloaded, non-built-in voices are read from external storage and yield no command
			// when storage is unavailable. Built-in voices and language-independent clips come
			// from the "audio" folder.
			if (!mBuiltinCache && !isLanguageIndependentCommand) {
				if (!StorageUtil.isExternalStorageAvailable()) {
					return null;
				}
				folderName = StorageUtil.getExternalStorageDirectory() + File.separator + "voices" + File.separator + "pushup";
			} else {
				folderName = "audio";
			}

			if (folderName == null) {
				return null;
			}

			// Language-dependent clips sit in a subfolder named after the language plus "1". For
			// example, built-in "de" and "rest" give audio/de1/rest.mp3, while
			// language-independent clips stay at the folder root.
			if (!isLanguageIndependentCommand) {
				folderName += File.separator + mLanguageCache + "1";
			}

			return new VoiceCommand(name + ".mp3", folderName);
		}
	}

	private String getLanguage() {
		// Both values are read through the settings' observable properties on every call.
		return settings.selectedLanguageInfo.get().language.get();
	}

	private boolean isBuiltIn() {
		return settings.selectedLanguageInfo.get().isBuiltIn.get();
	}

	public void onSpeekMotivation(MotivationEvent motivationEvent) {
		// Negative values are ignored; a value of 3 speaks "motivation3".
		if (motivationEvent != null && motivationEvent.getMotivation() >= 0) {
			String resourceName = "motivation" + motivationEvent.getMotivation();
			Logger.info(TAG, "onSpeekMotivation: " + resourceName);
			speak(resourceName);
		}
	}

	public void onAward(AwardEvent awardEvent) {
		if (awardEvent != null) {
			Logger.info(TAG, "onAward");
			speak("theAward");
		}
	}
	
	public void onTrainingCompleted(TrainingCompletedEvent trainingCompletedEvent) {
		if (trainingCompletedEvent != null) {
			Logger.info(TAG, "onTrainingCompleted");
			speak("trainingCompleted");
		}
	}

	public void onSpeakPushMotivation(PushMotivationEvent pushMotivationEvent) {
		if (pushMotivationEvent != null && pushMotivationEvent.getMotivation() >= 0) {
			// A value of 2 speaks "push2"; negative values are ignored.
			String resourceName = "push" + pushMotivationEvent.getMotivation();
			Logger.info(TAG, "onSpeekPush: " + resourceName);
			speak(resourceName);
		}
	}
}
