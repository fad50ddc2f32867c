/*
 * Subscribes to voice feedback events on the EventBus background thread and turns each one into
 * voice commands queued on the inherited voiceFeedbackManager. Phrases go through speakPhrase,
 * which builds one command from a phrase key. Numbers go through speakNumber, where a
 * language-specific TTS engine expands the number into phrase keys before they are queued. Both
 * paths first check that the voice feedback feature is available. The handlers choose the keys,
 * for example "motivation" plus an index, or one crack phrase per number. The only state is
 * beepInProgress, which controls whether button beeps may play while other feedback is running.
 */
package com.dradatro.android.pushup.service;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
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
import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.voicefeedback.VoiceCommand;
import com.dradatro.android.voicefeedback.service.VoiceFeedbackService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.login.BooleanFlag;
import app.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FitnessAppVoiceFeedbackService extends VoiceFeedbackService {

    /**
     * The tag is taken from the base class, so this subclass logs under VoiceFeedbackService's
     * simple name.
     */
    private static final String TAG = VoiceFeedbackService.class.getSimpleName();

    /**
     * Set when a beep is queued and cleared when that beep's playback listener fires.
     */
    private boolean beepInProgress = false;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushSpeakEvent event) {
        if (event == null) return;

        // Numbers from this event use the object gender; speakNumber always applies SECONDS voice
        // usage.
        speakNumber(event.getValue(), TTSEngine.Gender.object);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GetReadyEvent event) {
        if (event == null) return;

        speakPhrase("getReady");
    }

    /**
     * Returns without queuing anything when the feature is unavailable; the gender comes from the
     * caller, and the voice usage is always SECONDS.
     */
    private void speakNumber(int value, TTSEngine.Gender object) {
        if (!((FacConfiguration) FacConfiguration.getInstance()).isVoiceFeedbackFeatureAvailable()) return;

        // The returned language is discarded here, because createNumberCommands reads the language
        // again itself.
        getSelectedLanguage();

        List<VoiceCommand> commandList = new ArrayList<>();

        List<String> commands = createNumberCommands(
                value,
                object,
                TTSEngine.VoiceUsage.SECONDS
        );

        commandList.addAll(createCommands(commands));
        // The number's parts are queued as one list, so they play in the order the engine produced
        // them.
        voiceFeedbackManager.addCommands(commandList, false);
    }

    private void speakPhrase(String commandId) {
        if (!((FacConfiguration) FacConfiguration.getInstance()).isVoiceFeedbackFeatureAvailable()) return;

        getSelectedLanguage();

        // Each phrase key becomes exactly one queued command.
        VoiceCommand command = createVoiceCommandFromString(commandId, false);
        voiceFeedbackManager.addCommand(command, false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushButtonEvent event) {
        if (event == null) return;

        // A beep is skipped while other feedback is playing. It still goes ahead when the manager
        // is busy only because of an earlier beep, and always when nothing is playing.
        if (voiceFeedbackManager.isInProgress() && !this.beepInProgress) return;
        if (!((FacConfiguration) FacConfiguration.getInstance()).isVoiceFeedbackFeatureAvailable()) return;

        getSelectedLanguage();
        // Set before queuing, so another button event that arrives during this beep passes the
        // check above.
        this.beepInProgress = true;
        VoiceCommand command = createVoiceCommandFromString("beep", false);
        command.setVoiceFeedbackListener(new VoiceCommand.VoiceCommandStatusListener() {
            @Override
            public final void onVoiceFeedbackPlayed(VoiceCommand vc) {
                // Cleared after playback, so later beeps are again suppressed while other feedback
                // is playing.
                FitnessAppVoiceFeedbackService.this.beepInProgress = false;
            }
        });
        voiceFeedbackManager.addCommand(command, false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CongratulationsRecordSpeakEvent event) {
        // The event is never read, so the phrase is spoken the same way for every instance.
        speakPhrase("record");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(RestNowSpeakEvent event) {
        speakPhrase("rest");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushUpsToGoSpeakEvent event) {
        if (event == null) return;

        speakPushUpsToGo(event.getValue(), false);
    }

    private void speakPushUpsToGo(int pushupsToGo, boolean beatRecord) {
        // Speaking order is: optional leading key, the number, the training type phrase, then an
        // optional trailing key. For German and 12 without a record, that is toGo0, the commands
        // for 12, the training type phrase, and nothing after.
        String[] phraseKeys = getPhraseKeys(beatRecord);
        if (phraseKeys[0] != null) {
            speakPhrase(phraseKeys[0]);
        }

        // Spoken with the female gender, unlike the object gender used for PushSpeakEvent.
        speakNumber(pushupsToGo, TTSEngine.Gender.female);
        // The training type key comes from the project configuration, cast to FacConfiguration.
        speakPhrase(((FacConfiguration) ProjectConfiguration.getInstance()).getVfbTrainingTypeCommand());
        if (phraseKeys[1] != null) {
            speakPhrase(phraseKeys[1]);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BeatRecordSpeakEvent event) {
        if (event == null) return;

        // Same sequence as push-ups to go, except that beatRecord makes toBeatRecord the trailing
        // key.
        speakPushUpsToGo(event.getValue(), true);
    }

    /**
     * Returns a leading and a trailing key, where null means skip. English puts its key after the
     * number (null, toGo1). de, fr, it and es lead with toGo0. Any other language leaves both keys
     * null, and createNumberCommands also yields nothing for it, so only the training type phrase
     * is spoken.
     */
    private String[] getPhraseKeys(boolean beatRecord) {
        String[] keys = new String[2];
        String language = getSelectedLanguage();
        if (language.equals("en")) {
            keys[0] = null;
            keys[1] = beatRecord ? "toBeatRecord" : "toGo1";
        } else if (language.equals("de")) {
            keys[0] = "toGo0";
            keys[1] = beatRecord ? "toBeatRecord" : null;
        } else if (language.equals("fr")) {
            keys[0] = "toGo0";
            keys[1] = beatRecord ? "toBeatRecord" : null;
        } else if (language.equals("it")) {
            keys[0] = "toGo0";
            keys[1] = beatRecord ? "toBeatRecord" : null;
        } else if (language.equals("es")) {
            keys[0] = "toGo0";
            keys[1] = beatRecord ? "toBeatRecord" : null;
        }
        return keys;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CrackSpeakEvent event) {
        if (event == null) return;

        // Values outside 1 to 5 match no case and speak nothing; 5 maps to finalBurst.
        switch(event.getCrackNr()) {
            case 1 :
                speakPhrase("firstCrack");
                break;
            case 2 :
                speakPhrase("secondCrack");
                break;
            case 3 :
                speakPhrase("thirdCrack");
                break;
            case 4 :
                speakPhrase("fourthCrack");
                break;
            case 5:
                speakPhrase("finalBurst");
                break;
        }
    }

    /**
     * Creates all commands necessary to speak out a number.
     */
    private List<String> createNumberCommands(double number, TTSEngine.Gender gender, TTSEngine.VoiceUsage voiceUsage) {
        // Stays null for a language no engine covers, and createCommands turns null into an empty
        // list. Matching here ignores case, whereas getPhraseKeys compares exactly.
        List<String> result = null;

        if (getSelectedLanguage().equalsIgnoreCase("de")) {
            // Each call builds a new engine and a new BooleanFlag, and always passes 0 as the
            // third argument.
            result = new GermanTTSEngine().createNumberCommand(number, gender, 0, voiceUsage, new BooleanFlag());

        } else if (getSelectedLanguage().equalsIgnoreCase("en")) {
            result = new EnglishTTSEngine().createNumberCommand(number, gender, 0, voiceUsage, new BooleanFlag());
        } else if (getSelectedLanguage().equalsIgnoreCase("fr")) {

            result = new FrenchTTSEngine().createNumberCommand(number, gender, 0, voiceUsage, new BooleanFlag());
        } else if (getSelectedLanguage().equalsIgnoreCase("it")) {
            result = new ItalianTTSEngine().createNumberCommand(number, gender, 0, voiceUsage, new BooleanFlag());

        } else if (getSelectedLanguage().equalsIgnoreCase("es")) {
            result = new SpainTTSEngine().createNumberCommand(number, gender, 0, voiceUsage, new BooleanFlag());
        }


        return result;
    }

    private List<VoiceCommand> createCommands(List<String> commandIds) {
        // Returns an empty list for null input and drops keys that yield no command, so
        // speakNumber can add the result without checks.
        List<VoiceCommand> commands = new Vector<>();
        if (commandIds == null) {
            return commands;
        }

        for (String s : commandIds) {
            VoiceCommand command = createVoiceCommandFromString(s, false);
            if (command != null) {
                commands.add(command);
            }
        }
        return commands;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MotivationEvent event) {
        // Negative indices are ignored; index 3 builds the key motivation3.
        if (event == null || event.getMotivation() < 0) return;

        String commandKey = "motivation" + event.getMotivation();
        Logger.getLogger(TAG).debug("onSpeekMotivation: " + commandKey);

        speakPhrase(commandKey);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AwardEvent event) {
        if (event == null) return;

        Logger.getLogger(TAG).debug("onAward");
        // The award's content is not read; every award speaks the same phrase.
        speakPhrase("theAward");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrainingCompletedEvent event) {
        if (event == null) return;

        Logger.getLogger(TAG).debug("onTrainingCompleted");
        speakPhrase("trainingCompleted");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushMotivationEvent event) {
        if (event == null || event.getMotivation() < 0) return;

        // Index 2 builds the key push2.
        String commandKey = "push" + event.getMotivation();
        Logger.getLogger(TAG).debug("onSpeekPush: " + commandKey);

        speakPhrase(commandKey);
    }

}
