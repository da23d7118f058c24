package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia UI API speaker: there is no speaker here, so play writes the
 * tune's length to the console and the sound counts as playing.
 */
public class Sound
{
    private byte[] data;
    private int state;

    public Sound(byte[] data, int type)
    {
        this.data = data;
    }

    public int getState()
    {
        return state;
    }

    public void setGain(int gain)
    {
    }

    public void play(int loop)
    {
        state = 1;
        System.out.println("Sound of " + data.length + " bytes");
    }
}
