package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.login.AppResources3;

/**
 * Dialog preference that picks one of a fixed list of integer values with a seekbar; the seekbar
 * progress is the index into entries.
 */
public class TimeSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener{

    public static final int DEFAULT_VALUE=0;

    //the seekbar
    private SeekBar seekBar;

    //descriptionView displays the current value
    private TextView descriptionView;

    //position in the entries array of the current value
    private int selectedIndex;

    //position in the entries array of the initial value
    private int initialIndex=DEFAULT_VALUE;

    private final List<Pair<Integer,String>> entries=new ArrayList<>();

    public TimeSeekBarDialogPreference(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        //lookup views and update initial values
        seekBar =(SeekBar) view.findViewById(AppResources3.Ids.dialog_seekbar_seekbar);
        // Progress runs 0..size-1 so every position maps to an entry.
        seekBar.setMax(entries.size()-1);

        descriptionView =(TextView) view.findViewById(AppResources3.Ids.dialog_seekbar_description);

        //set callbacks for seekbar
        seekBar.setOnSeekBarChangeListener(this);
        // Re-read the persisted value each time the dialog opens, so a cancelled change is not
        // kept.
        selectPersistedIndex();
        //update seekbar
        seekBar.setProgress(selectedIndex);

        //update description
        descriptionView.setText(getCurrentLabel());
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        selectPersistedIndex();
        updateSummary();
    }

    /**
     * Falls back to initialIndex when the persisted value matches no entry; a stored 0 that is not
     * in the list selects the initial entry.
     */
    private void selectPersistedIndex() {
        selectedIndex = initialIndex;

        //get persisted value and select the index in the entries array
        Integer persistedValue = getPersistedInt(0);
        for (int i=0;i<entries.size();i++){
            if (entries.get(i).first.intValue()==persistedValue.intValue()){
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Updates the display, when the value changes
     */
    public void updateValue() {
        descriptionView.setText(getCurrentLabel());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        selectedIndex =progress;
        if (fromUser){
            updateValue();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult){
            if(shouldPersist() && !entries.isEmpty()) {
                // Stores the entry's integer value, while the listener receives its index.
                persistInt(entries.get(selectedIndex).first);
                callChangeListener(selectedIndex);
                updateSummary();
            }
        }
    }

    /**
     * Updates the summary to show the current value
     */
    public void updateSummary(){
        //summary is shown under the preference title
        setSummary(getCurrentLabel());
    }

    private String getCurrentLabel() {
        //returns the label of the current value ("-" if no labels are assigned)
        if (entries.isEmpty()){
            return "-";
        }
        return entries.get(selectedIndex).second;
    }

    /**
     * Replaces all entries, then re-selects against the persisted value and refreshes the summary.
     */
    public void setValuesAndLabels(List<Pair<Integer, String>> values, int initialIndex) {
        this.entries.clear();
        this.entries.addAll(values);
        this.initialIndex=initialIndex;
        selectPersistedIndex();
        updateSummary();
    }
}
