/*
 * Sets up five NumberPickers for year, month, day, hour and minute, starts them at the current
 * time, and keeps the day range matched to the chosen month. Confirm copies the five values into a
 * map for the listener and closes the dialog; cancel closes it without calling the listener.
 * setListener must be called before the user can press confirm.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvaren.R;

/**
 * Picks a date and time, starting at now. The listener gets "year", "month" (1-12), "day",
 * "hour" (0-23) and "min" (0-59), all set.
 */
public class MyPickerDialog extends Dialog {

    public interface MyPickerDialogListener {
        void clickBtn(HashMap<String, Integer> data);
    }

    private MyPickerDialogListener listener;

    private NumberPicker picker_year, picker_month, picker_day, picker_time, picker_min;
    private Button btn_confirm, btn_cancel;

    public MyPickerDialog(Context context) {
        super(context);
    }

    public void setListener(MyPickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_datepicker);

        picker_year = findViewById(R.id.picker_year);
        picker_month = findViewById(R.id.picker_month);
        picker_day = findViewById(R.id.picker_day);
        picker_time = findViewById(R.id.picker_time);
        picker_min = findViewById(R.id.picker_min);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel = findViewById(R.id.btn_cancel);

        Calendar cal = Calendar.getInstance();
        // Monitoring data starts in 2020, as in the other date pickers of the app.
        picker_year.setMinValue(2020);
        // The year range ends at the current year; month, day, hour and minute are not limited to
        // now.
        picker_year.setMaxValue(cal.get(Calendar.YEAR));
        picker_year.setValue(cal.get(Calendar.YEAR));
        picker_month.setMinValue(1);
        picker_month.setMaxValue(12);
        // Calendar months run 0-11 while the picker shows 1-12, hence the +1 here and the -1 in
        // set_day_max.
        picker_month.setValue(cal.get(Calendar.MONTH) + 1);
        picker_day.setMinValue(1);
        // Runs after year and month hold today's values and before the day is set, so the range
        // fits this month and today's day falls inside it.
        set_day_max();
        picker_day.setValue(cal.get(Calendar.DAY_OF_MONTH));
        picker_time.setMinValue(0);
        picker_time.setMaxValue(23);
        picker_time.setValue(cal.get(Calendar.HOUR_OF_DAY));
        picker_min.setMinValue(0);
        picker_min.setMaxValue(59);
        picker_min.setValue(cal.get(Calendar.MINUTE));

        // The day range follows the chosen month, e.g. 1-29 for February 2024.
        NumberPicker.OnValueChangeListener month_changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                set_day_max();
            }
        };
        // Both pickers share one listener because a year change alone alters February, e.g. from
        // 29 days in 2024 to 28 in 2023.
        picker_year.setOnValueChangedListener(month_changed);
        picker_month.setOnValueChangedListener(month_changed);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Integer> data = new HashMap<>();
                data.put("year", picker_year.getValue());
                data.put("month", picker_month.getValue());
                data.put("day", picker_day.getValue());
                data.put("hour", picker_time.getValue());
                data.put("min", picker_min.getValue());
                listener.clickBtn(data);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No callback here, nor when the dialog is dismissed by a back press or an outside
                // tap.
                dismiss();
            }
        });
    }//onCreate

    /**
     * When the new max is below the current day, NumberPicker moves the day down to it, e.g. 31
     * becomes 30 when April is picked.
     */
    private void set_day_max() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year, month and day 1 decide
        // the month's length.
        cal.clear();
        cal.set(picker_year.getValue(), picker_month.getValue() - 1, 1);
        picker_day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}//class
