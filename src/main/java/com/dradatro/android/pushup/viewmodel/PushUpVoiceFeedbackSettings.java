/*
 * Supplies voice-feedback language entries from VoiceLanguageRepository, looked up by ISO code, by
 * id or as a full list, and marks each entry that PushUpUtils reports as unsupported as
 * unavailable before returning it. The repository is obtained with the application context stored
 * on the root view model, so setApplicationContext must have run before any lookup. init does
 * nothing here.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageRepository;
import com.dradatro.android.pushup.util.PushUpUtils;

import java.util.List;

public class PushUpVoiceFeedbackSettings extends com.dradatro.android.common.viewmodel.VoiceFeedbackSettings
{
    @Override public void init(Context context)
    {
        
    }
    
    /**
     * A null result means the repository has no entry and is returned as is; supported entries
     * keep whatever availability they already had, since the flag is only set to false here.
     */
    @Override public VoiceFeedbackLanguageInfo getLanguageInfo(String languageIso31661, int isoLen)
    {
        VoiceFeedbackLanguageInfo languageInfo = VoiceLanguageRepository.getInstance(PushUpViewModel.getInstance().getApplicationContext()).getLanguageInfo(languageIso31661);

        if (languageInfo != null)
        {
            if (!PushUpUtils.isLanguageSupported(languageInfo))
            {
                languageInfo.isAvailable.set(false);
            }
        }
        
        
        return languageInfo;
    }

    /**
     * Same flow as the ISO lookup, keyed by the numeric id instead.
     */
    @Override public VoiceFeedbackLanguageInfo getLanguageInfo(Integer id)
    {
        VoiceFeedbackLanguageInfo languageInfo = VoiceLanguageRepository.getInstance(PushUpViewModel.getInstance().getApplicationContext()).getLanguageInfo(id);
        
        
        if (languageInfo != null)
        {
            if (!PushUpUtils.isLanguageSupported(languageInfo))
            {
                languageInfo.isAvailable.set(false);
            }
        }
        
        return languageInfo;
    }

    @Override public List<VoiceFeedbackLanguageInfo> getLanguageInfos()
    {
        // The context is read through the base ViewModel singleton rather than PushUpViewModel,
        // unlike the two lookups above.
        List<VoiceFeedbackLanguageInfo> languageInfoList = VoiceLanguageRepository.getInstance(ViewModel.getInstance().getApplicationContext()).getLanguageInfos();

        // The loop needs a non-null list; unsupported entries are flagged in place, so the
        // returned list still holds every entry, available or not.
        for(VoiceFeedbackLanguageInfo languageInfo : languageInfoList)
        {
            if (!PushUpUtils.isLanguageSupported(languageInfo))
            {
                languageInfo.isAvailable.set(false);
            }
        }

        return languageInfoList;
    }
}
