package br.com.zenviza.quantoganhaumyoutuberpro.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

/**
 * Preference that takes a decimal number, typed through a numeric keyboard.
 */
public class EditTextPreference extends com.takisoft.fix.support.v7.preference.EditTextPreference {

    /**
     * Null when no value is set or the text did not parse; the per-key default is used in that
     * case.
     */
    private Double numericValue;

    public EditTextPreference(Context context) {
        super(context);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Returns null instead of throwing when the text is not a number; the error is handed to
     * Crashlytics.logException.
     */
    private static Double parseDoubleOrNull(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException error) {
            Crashlytics.logException(error);
            return null;
        }
    }

    // Falls back to a default that depends on the preference key when no number is set
    @Override
    public String getText() {
        // Key "max" defaults to "4.0"; every other key defaults to "0.25".
        if (getKey().equals("max")){
            return numericValue != null ? numericValue.toString() : "4.0";
        }else{
            return numericValue != null ? numericValue.toString() : "0.25";
        }
    }

    @Override
    public void setText(String value) {
        // shouldDisableDependents() is read before and after the change, and notifyDependencyChange
        // is called only when the result differs.
        boolean wasBlocking = shouldDisableDependents();
        // An unparseable value is stored as null, so the default is what reaches persistString.
        numericValue = parseDoubleOrNull(value);
        if (getKey().equals("max")){
            persistString(numericValue != null ? numericValue.toString() : "4.0");
        }else{
            persistString(numericValue != null ? numericValue.toString() : "0.25");
        }
        boolean doBlock = shouldDisableDependents();
        if (doBlock != wasBlocking) {
            notifyDependencyChange(doBlock);
        }
    }

    @Override
    public CharSequence getSummary() {
        // The summary shows the same text as getText(), including the default when nothing is set.
        return getText();
    }
}
