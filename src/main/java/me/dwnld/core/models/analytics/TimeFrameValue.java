package me.dwnld.core.models.analytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class TimeFrameValue {
    public OldTimeFrame timeframe;
    public int value;
    public TimeFrameValue(){

    }
    public float getValue(){ return  (float) value;}
    /**
     * start must match yyyy-MM-dd'T'HH:mm:ss.SSS'Z', otherwise it is returned as it is. The Z is a
     * literal, so the default time zone is used. isYear gives MMM/yyyy, otherwise dd/MMM.
     */
    public String getDate(boolean isYear){
        Date d = null;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(timeframe.start);
        } catch (ParseException e) {
            e.printStackTrace();
            return timeframe.start;
        }
        if (isYear) return new SimpleDateFormat("MMM/yyyy").format(d);
        return new SimpleDateFormat("dd/MMM").format(d);
    }

    public OldTimeFrame getTimeFrame() {
        return timeframe;
    }
}
