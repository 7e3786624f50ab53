package com.ralsadex.fortunedrpro.followup;

public class ClickThrottle
{
    private static long lastClickTime;

    /**
     * One timestamp shared by all callers in the process, guarded by the class lock.
     */
    public synchronized static boolean isRapidClick()
    {
        boolean flag = false;
        long l = System.currentTimeMillis();
        // A rejected click does not move the timestamp, so the 500ms window counts from the last
        // accepted click. Example: clicks at 0, 300 and 600ms give false, true, false.
        if ((l - lastClickTime) < 500L)
        {
            flag = true;
        }
        else
        {
            lastClickTime = l;
            flag = false;
        }
        return flag;
    }
}
