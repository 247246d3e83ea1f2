/*
 * Shows a dialog that collects a date and then a time, starting from the moment it opened, and
 * reports the combined value to a registered listener. Both picker listeners write into one shared
 * MutableDateTime and compare it with the opening moment to decide which buttons to show. The set
 * button appears only after a time change that is not earlier than that moment; pressing it
 * reports an immutable copy and dismisses the dialog.
 */
package me.dwnld.push;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.fragments.BaseDialogFragment;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

/**
 * Displays a date and time picker, passing the selection back to the caller
 */
public class DateTimePickerDialogFragment extends BaseDialogFragment {
    /**
     * Cleared in onDestroyView, so a later click reports nothing; the click handler checks for
     * null.
     */
    private OnDateTimePickedListener onDateTimePickedListener;

    @Bind(R.id.setTimeButton) Button setTimeButton;
    @Bind(R.id.setButton) Button setButton;
    @Bind(R.id.datePicker) DatePicker datePicker;
    @Bind(R.id.timePicker) TimePicker timePicker;
    @Bind(R.id.flipper) ViewFlipper viewFlipper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_time_picker, container, false);
        ButterKnife.bind(this, rootView);

        // Fixed when the view is created, so every later comparison is against the opening moment,
        // not the live clock.
        final DateTime today = DateTime.now();
        // Seconds and milliseconds carry over from the opening moment, because the listeners only
        // set the date, hour and minute. Example: opened at 10:30:45, picking today and 10:30
        // gives 10:30:45, which is not before today, so the set button shows.
        final MutableDateTime pickedDateTime = new MutableDateTime(today.getMillis());

        // DatePicker months are 0-based, Joda months are 1-based
        datePicker.init(today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                pickedDateTime.setYear(year);
                pickedDateTime.setMonthOfYear(monthOfYear + 1);
                pickedDateTime.setDayOfMonth(dayOfMonth);

                // Hides the set-time button when the chosen date, together with any time already
                // chosen, falls before the opening moment.
                if (pickedDateTime.isBefore(today)) {
                    setTimeButton.setVisibility(View.INVISIBLE);
                } else {
                    setTimeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps earlier days out of the calendar; the lower bound sits one second before now.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        // Stays hidden until onTimeChanged sees a time at or after the opening moment, so a date
        // alone can't be confirmed.
        setButton.setVisibility(View.GONE);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                pickedDateTime.setHourOfDay(hourOfDay);
                pickedDateTime.setMinuteOfHour(minute);

                // A change back to an earlier time hides the button again.
                if (!pickedDateTime.isBefore(today)) {
                    setButton.setVisibility(View.VISIBLE);
                } else {
                    setButton.setVisibility(View.GONE);
                }
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateTimePickedListener != null) {
                    // toDateTime hands over an immutable value, so later edits to pickedDateTime
                    // don't reach the listener.
                    onDateTimePickedListener.onDateTimePicked(pickedDateTime.toDateTime());
                }
                dismiss();
            }
        });

        return rootView;
    }


    @OnClick(R.id.setTimeButton)
    void onSetTimeClicked() {
        viewFlipper.setDisplayedChild(1);
    }

    public void setOnDateTimePickedListener(OnDateTimePickedListener onDateTimePickedListener) {
        this.onDateTimePickedListener = onDateTimePickedListener;
    }

    @Override
    public boolean isReducedWindow() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDateTimePickedListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is 80% of the screen width, e.g. 1080 px gives 864, and its height wraps the
        // content.
        int width = (int) (App.getInstance().getScreenWidth() * 0.8f);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(DateTime dateTime);
    }
}
