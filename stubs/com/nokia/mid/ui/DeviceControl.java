package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia UI API vibrator: there is no motor here, so it writes the
 * request to the console.
 */
public class DeviceControl
{
    public static void startVibra(int freq, long duration)
    {
        System.out.println("Vibra " + freq + " for " + duration + " ms");
    }
}
