package com.takisoft.fix.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the preference fix library's EditTextPreference (not served by any registry): the
 * support library's EditTextPreference holding the EditText that edits its value.
 */
public class EditTextPreference extends android.support.v7.preference.EditTextPreference {

    /**
     * Never shown or read back into the value here, unlike the library, whose dialog shows this
     * EditText.
     */
    private final EditText editText = new EditText(getContext());

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getEditText() {
        return editText;
    }
}
