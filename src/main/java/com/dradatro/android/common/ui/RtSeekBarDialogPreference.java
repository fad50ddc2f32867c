package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.login.AppResources3;

/**
 * Seekbar dialog preference over either the range minValue..maxValue or a list of labels.
 */
public class RtSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener{
    public static final int DEFAULT_VALUE = 0;

    //lower bound of the value
    private int minValue = 0;

    //upper bound of the value
    private int maxValue = 100;

    //suffix of the value (shown in the summary and in the dialog)
    private String suffix;

    //the value (either minValue - maxValue or the entry index)
    private int value;

    //the string that is shown when the value is 0
    private String deactivatedString;

    //the seekbar
    private SeekBar seekBar;

    //descriptionView displays the current value
    private TextView descriptionView;

    //entries of the seekbar (either this or minValue...maxValue)
    private final List<String> values = new ArrayList<>();

    public RtSeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        //get max value from XML
        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","max",100);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        //lookup views and update initial values

        seekBar = (SeekBar) view.findViewById(AppResources3.Ids.dialog_seekbar_seekbar);
        //check if we have entries for the seekbar, otherwise take numerical values
        if (!values.isEmpty()){
            // Max is values.size(), not size-1: progress 0 is the deactivated position, and
            // progress n shows values[n-1].
            seekBar.setMax(values.size());
        }
        else {
            // Progress is offset by minValue, so a range of 5..30 gives progress 0..25.
            seekBar.setMax(maxValue - minValue);
        }

        descriptionView = (TextView) view.findViewById(AppResources3.Ids.dialog_seekbar_description);

        //set callbacks for seekbar
        seekBar.setOnSeekBarChangeListener(this);
        if (shouldPersist()){
            // The persisted int is stored as the real value, not the progress, so minValue is
            // subtracted when setting the seekbar.
            value=getPersistedInt(0);
        }
        else {
            value = DEFAULT_VALUE;
        }

        //update seekbar
        seekBar.setProgress(value-minValue);

        //update description
        descriptionView.setText(getDisplayValue());
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        if (restoreValue){
            if (shouldPersist()){
                //get persisted value
                value=getPersistedInt(0);
            }
            else {
                //use given default
                value=DEFAULT_VALUE;
            }
        }
        else {
            //use given default
            value=DEFAULT_VALUE;
        }

        updateSummary();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts progress back to the value; with entries, minValue should stay 0 so the value
        // stays the label position.
        value =progress+ minValue;
        if (fromUser) {
            updateValue();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //nothing to do here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //nothing to do here
    }

    /**
     * Sets the suffix to show in the descriptionView and in the summary
     */
    public void setSuffix(String suffixUnsaved){
        suffix=suffixUnsaved;
        updateSummary();
    }

    public void setDeactivatedString(String deactivatedString) {
        this.deactivatedString = deactivatedString;
        updateSummary();
    }

    /**
     * Does not update the seekbar max; it takes effect the next time the dialog is bound.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Updates the descriptionView, when the value changes
     */
    public void updateValue() {
        descriptionView.setText(getDisplayValue());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult){
            if(shouldPersist()) {
                persistInt(value);
                callChangeListener(value);
                updateSummary();
            }
        }
    }

    /**
     * Updates the summary to show the current value
     */
    public void updateSummary(){
        //summary is shown under the preference title
        setSummary(getDisplayValue());
    }

    /**
     * Returns a string that represents the current value including the units (suffix or entry value)
     */
    private String getDisplayValue(){
        //if seekbar is deactivated return user defined deactivated-string
        if (value == DEFAULT_VALUE&& deactivatedString!=null){
            return deactivatedString;
        }
        if (values.isEmpty()){
            // When suffix was never set, this appends the text "null".
            return value+" "+suffix;
        }
        else {
            // The value is 1-based for labels, so value 0 without a deactivatedString shows the
            // first label.
            return values.get(Math.max(value-1, 0))+" "+suffix;
        }
    }

    public void setValues(String... entries) {
        values.clear();
        // Null or empty input leaves the preference in numeric range mode.
        if (entries==null||entries.length==0){
            return;
        }
        values.addAll(Arrays.asList(entries));
        if (seekBar!=null) {
            seekBar.setMax(entries.length);
        }
        updateSummary();
    }
}
