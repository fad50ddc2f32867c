/*
 * Runs the voice feedback player as a bindable service. Creation builds the manager, starts its
 * playback thread and subscribes to the event bus; destruction stops the thread and unsubscribes.
 * Text and number events arrive on background threads and become voice commands, each naming an
 * mp3 file and a folder built from the selected language's settings. Number events go through a
 * language-specific engine that turns one number into several commands. Text events are queued,
 * pushed to the front, or stop or clear playback. The manager field is set only between onCreate
 * and onDestroy, the same span in which the bus delivers events.
 */
package com.dradatro.android.voicefeedback.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.JapaneseTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.voicefeedback.ChineseTTSEngine;
import com.dradatro.android.voicefeedback.VoiceCommand;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.voicefeedback.event.VoiceFeedbackEvent;
import com.dradatro.android.voicefeedback.event.VoiceFeedbackNumberEvent;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.io.File;

import app.login.ArrayUtils;
import app.login.BooleanFlag;
import app.login.LocalServiceBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceFeedbackService extends Service {
    protected VoiceFeedbackManager voiceFeedbackManager;

    /**
     * Settings are read for every command, so a language change applies to the next event without
     * restarting the service.
     */
    protected final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();

    private IBinder binder = new LocalServiceBinder<>(this);

    public VoiceFeedbackService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        voiceFeedbackManager = new VoiceFeedbackManager(getApplicationContext());
        voiceFeedbackManager.startVoiceFeedbackThread();
        // Registering last means any delivered event finds the manager and its thread already
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (voiceFeedbackManager != null) {
            if (voiceFeedbackManager.isVoiceFeedbackThreadRunning()) {
                voiceFeedbackManager.stopVoiceFeedbackThread();
            }
        }
        voiceFeedbackManager = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VoiceFeedbackNumberEvent event) {
        TTSEngine ttsEngine = getTTSEngine();
        BooleanFlag usesTTS = new BooleanFlag();

        // Each string the engine returns becomes one file-based command. The commands are queued
        // in order with a 4000 guard period instead of the event default.
        for (String command : ttsEngine.createNumberCommand(event.getCommand(), TTSEngine.Gender.object, 0, null, usesTTS)) {
            VoiceCommand voiceCommand = createVoiceCommandFromString(command, false);
            voiceCommand.setGuardPeriod(4000);
            voiceFeedbackManager.addCommand(voiceCommand, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VoiceFeedbackEvent event) {
        if (event != null) {
            // "STOP", in any letter case, halts playback and queues nothing.
            if (event.getCommand().equalsIgnoreCase("STOP")) {
                voiceFeedbackManager.stopPlayback();
                return;
            }

            // Clearing does not return, so the "CLEAR_VOICE_COMMANDS" text is then built and
            // queued like any other command.
            if (event.getCommand().equalsIgnoreCase("CLEAR_VOICE_COMMANDS")) {
                voiceFeedbackManager.clearVoiceCommandBuffer();
            }

            VoiceCommand command = createVoiceCommandFromString(event.getCommand(), false);
            command.setGuardPeriod(event.getGuardPeriod());

            // Interrupt events are pushed to the front and played at once; all other events join
            // the back of the queue with their demo flag.
            if (event.isInterrupt()) {
                voiceFeedbackManager.pushFrontAndPlay(command, false);
            } else {
                voiceFeedbackManager.addCommand(command, event.isDemo());
            }
        }
    }

    /**
     * Languages without their own engine, including pt, use the English engine.
     */
    private TTSEngine getTTSEngine() {
        // Codes are compared case-insensitively, so "DE" also selects the German engine.
        if (getSelectedLanguage().equalsIgnoreCase("de")) {
            return new GermanTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("en")) {
            return new EnglishTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("fr")) {
            return new FrenchTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("es")) {
            return new SpainTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("it")) {
            return new ItalianTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("ja")) {
            return new JapaneseTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("pt")) {
            return new EnglishTTSEngine();
        } else if (getSelectedLanguage().equalsIgnoreCase("zh")) {
            return new ChineseTTSEngine();
        } else {
            return new EnglishTTSEngine();
        }
    }

    protected VoiceCommand createVoiceCommandFromString(String command, boolean ttsCommand) {
        // Null or empty text yields no command.
        if ((command == null) || command.equals("")) {
            return null;
        }

        // This setting is passed unchanged to every command built below.
        boolean disableMusicDucking = settings.voiceFeedbackDuckingAllowed.get();

        String path;
        String name;
        VoiceCommand voiceCommand;

        if (ttsCommand) {
            // With ttsCommand set, the text is a path to an existing file, which is split into its
            // name and parent folder.
            File soundFile = new File(command);

            if (!soundFile.exists() || soundFile.isDirectory()) {
                return null;
            }

            name = soundFile.getName();
            path = soundFile.getParent();

            voiceCommand = new VoiceCommand(name, path, true, disableMusicDucking);
        } else {
            boolean internalStorage = isLanguageStoredInternal();

            // Any command containing "cheering" is checked as plain "cheering". So "cheering_2"
            // counts as language independent if "cheering" is listed.
            boolean languageIndependent = ArrayUtils.contains(VoiceFeedbackLanguageInfo.LANGUAGE_INDEPENDENT_COMMANDS, command.contains("cheering") ? "cheering" : command);

            // Sounds of a downloaded language live under the app's files directory. Built-in
            // languages and language-independent sounds use the relative "audio" folder.
            if (!internalStorage && !languageIndependent) {
                StringBuilder builder = new StringBuilder();
                Context context = getApplicationContext();
                path = builder.append(context == null ? null : context.getFilesDir().getPath()).append(File.separator).append("audio").toString();
            } else {
                path = "audio";
            }

            // Language specific sound
            if (!languageIndependent) {
                // Language-specific sounds add the language's system name as a subfolder. For a
                // downloaded language, command "go" becomes <files dir>/audio/<system
                // name>/go.mp3, while an independent "cheering" becomes audio/cheering.mp3.
                path = path + File.separator + getSelectedLanguageSystemName();
            }

            name = command + ".mp3";

            voiceCommand = new VoiceCommand(name, path, true, disableMusicDucking);
        }
        return voiceCommand;
    }

    protected String getSelectedLanguage() {
        return settings.selectedLanguageInfo.get().language.get();
    }

    private String getSelectedLanguageSystemName() {
        return settings.selectedLanguageInfo.get().getSystemName();
    }

    protected boolean isLanguageStoredInternal() {
        // Having no selected language counts as not built in, so paths then point to the files
        // directory.
        return settings.selectedLanguageInfo.get() != null &&
                settings.selectedLanguageInfo.get().isBuiltIn.get();
    }
}
