/*
 * Reports a click as rapid when it comes under 500 ms after the last accepted click. Only accepted
 * clicks move lastClickTime, and the state is static, so every caller shares it.
 */
package com.ralsadex.fortunedrpro.followup;

public class ClickThrottle
{
    private static long lastClickTime;

    public synchronized static boolean isRapidClick()
    {
        boolean rapid = false;
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) < 500L)
        {
            rapid = true;
        }
        else
        {
            lastClickTime = now;
            rapid = false;
        }
        return rapid;
    }
}
