/*
 * Shows a DialogFragment with a year and a month NumberPicker and reports the choice through a
 * DatePickerDialog.OnDateSetListener when confirm is pressed. The year picker's first slot is a
 * label rather than a year, and confirm maps it to -1/-1. Cancel closes the dialog without calling
 * the listener. setListener has to be called before the user can press confirm, because confirm
 * calls the listener unconditionally.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import kr.co.cyvaren.R;

/**
 * Picks a year and month for the report filter. The listener gets the month as 1-12; the first
 * year entry "전체" (all dates) is sent as year -1 and month -1. The day is always 0.
 */
public class YearMonthPickerDialog extends DialogFragment {

    // Reports start in 2020, as in the other date pickers of the app.
    private static final int MIN_YEAR = 2020;

    /**
     * Set through setListener; confirm calls it with a null view argument.
     */
    private DatePickerDialog.OnDateSetListener listener;

    private NumberPicker picker_year, picker_month;
    private Button btn_confirm, btn_cancel;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_year_month_picker, container, false);

        picker_year = view.findViewById(R.id.picker_year);
        picker_month = view.findViewById(R.id.picker_month);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        Calendar cal = Calendar.getInstance();
        int this_year = cal.get(Calendar.YEAR);

        // The value MIN_YEAR - 1 stands for "전체".
        String[] years = new String[this_year - MIN_YEAR + 2];
        years[0] = "전체";
        for (int i = 1; i < years.length; i++) {
            years[i] = (MIN_YEAR + i - 1) + "";
        }
        picker_year.setMinValue(MIN_YEAR - 1);
        picker_year.setMaxValue(this_year);
        picker_year.setDisplayedValues(years);
        // The dialog opens on the current year and month. Calendar.MONTH counts from 0, hence the
        // + 1 below.
        picker_year.setValue(this_year);

        picker_month.setMinValue(1);
        picker_month.setMaxValue(12);
        picker_month.setValue(cal.get(Calendar.MONTH) + 1);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "전체" slot has a value below MIN_YEAR, so this is the "all dates" case.
                if (picker_year.getValue() < MIN_YEAR) {
                    listener.onDateSet(null, -1, -1, 0);
                } else {
                    listener.onDateSet(null, picker_year.getValue(), picker_month.getValue(), 0);
                }
                // dismiss runs after the listener on both paths, so the listener sees the picker
                // values while the dialog is still up.
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
