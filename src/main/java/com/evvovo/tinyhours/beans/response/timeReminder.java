package com.evvovo.tinyhours.beans.response;

import java.util.List;

//a job's reminder: on which weekdays (11 = none) and at what time of day, in seconds
public class timeReminder {
    public long atTime;
    public List<Long> onWeek;

    public timeReminder() {
    }
}
