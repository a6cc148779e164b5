// Stand-in for com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog (BottomSheetPickers, not
// served by Maven Central): a DialogFragment showing the platform android.app.TimePickerDialog, whose
// time goes to the OnTimeSetListener (with the TimePicker as the ViewGroup).
package com.philliphsu.bottomsheetpickers.time.grid;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;

public class GridTimePickerDialog extends BottomSheetTimePickerDialog {

    private OnTimeSetListener callback;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    public static GridTimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        GridTimePickerDialog dialog = new GridTimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the library, which draws its own grid of hours and minutes in a bottom sheet,
        // this stub returns the platform clock dialog.
        return new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                if (callback != null) {
                    callback.onTimeSet(view, h, m);
                }
            }
        }, hourOfDay, minute, is24HourMode);
    }
}
