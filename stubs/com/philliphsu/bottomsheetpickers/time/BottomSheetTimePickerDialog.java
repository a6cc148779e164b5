// Stand-in for com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog (BottomSheetPickers,
// not served by Maven Central): the base of the time pickers and their listener.
package com.philliphsu.bottomsheetpickers.time;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class BottomSheetTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
    }
}
