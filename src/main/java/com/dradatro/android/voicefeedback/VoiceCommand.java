package com.dradatro.android.voicefeedback;

import java.io.File;

public class VoiceCommand
{

    /**
     * Each VoiceCommand has a Time To Live in seconds. After this time it will be
     * Invalidated.
     */
    private static int DEFAULT_TTL = 50;

    /**
     * Minimum guard period in milliseconds.
     */
    private static long MIN_GUARD_PERIOD = 800;

    private String command;

    private String path;

    /**
     * Indicates if this VoiceCommand can be played again. <br />
     * If <b>true</b>, this command can be played again. If <b>false</b> it can not.
     */
    private boolean isRepeatable = true;

    /**
     * Version of the language pack this command belongs to.
     */
    private String version = "";

    private long guardPeriod = MIN_GUARD_PERIOD;

    /**
     * Expiry is fixed when the object is built, not when it is queued or played: DEFAULT_TTL 50
     * gives now + 50000 ms.
     */
    private long expirationTime = DEFAULT_TTL * 1000 + System.currentTimeMillis();

    private VoiceCommandStatusListener listener;
    
    private boolean isPowerSong = false;

    private boolean isDuckingAllowed = true;

    /**
     * VoiceCommand Constructor. By default the new VoiceCommand is repeatable
     * 
     * @param command
     * @param path
     */
    public VoiceCommand(String command, String path)
    {
        // The version stays "" and the TTL clock starts at construction.
        super();
        this.command = command;
        this.path = path;
    }

    /**
     * VoiceCommand Constructor.
     * 
     * @param command
     * @param path
     * @param isRepeatable
     */
    public VoiceCommand(String command, String path, boolean isRepeatable)
    {
        this(command, path);
        this.isRepeatable = isRepeatable;
    }

    /**
     * VoiceCommand Constructor.
     * 
     * @param command
     * @param path
     * @param version
     */
    public VoiceCommand(String command, String path, String version)
    {
        this(command, path);
        this.version = version;
    }

    /**
     * VoiceCommand Constructor.
     * 
     * @param command
     * @param path
     * @param version
     * @param isRepeatable
     */
    public VoiceCommand(String command, String path, String version, boolean isRepeatable)
    {
        this(command, path, version);
        this.isRepeatable = isRepeatable;
    }

    /**
     * VoiceCommand Constructor.
     * 
     * @param command
     * @param path
     * @param isRepeatable
     * @param isDuckingAllowed
     */
    public VoiceCommand(String command, String path, boolean isRepeatable, boolean isDuckingAllowed)
    {
        this(command, path, isRepeatable);
        this.isDuckingAllowed = isDuckingAllowed;
    }

    /**
     * Getter method for the command.
     * 
     * @return
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * Setter method for the command.
     * 
     * @param command
     */
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * Check if the command already expired.
     * 
     * @return <b>true</b> if it is expired, <b>false</b> otherwise.
     */
    public boolean hasExpired()
    {
        // The comparison is strict, so a command is still valid in the exact millisecond of its
        // deadline.
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * Setter method for the expirationTime in seconds from now. After this time the command will be invalidated.
     * 
     * @param time
     */
    public void setExpirationTime(long time)
    {
        // Seconds are converted to an absolute deadline measured from this call, so
        // setExpirationTime(10) at t = 1000 ms gives 11000 ms. Zero or a negative value makes the
        // command count as expired right away.
        this.expirationTime = (time * 1000) + System.currentTimeMillis();
    }

    /**
     * Getter method for isRepeatable.
     * 
     * @return the isRepeatable
     */
    public boolean isRepeatable()
    {
        return isRepeatable;
    }

    /**
     * @return The path.
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Setter method for the path.
     * 
     * @param path The path to set.
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * @return the string representation of this VoiceCommand
     */
    public String toString()
    {
        // The result joins path and command with the platform file separator, so a null path
        // prints as "null/...".
        return (this.path + File.separator + this.command);
    }

    /**
     * @param isRepeatable the isRepeatable to set
     */
    public void setRepeatable(boolean isRepeatable)
    {
        this.isRepeatable = isRepeatable;
    }

    /**
     * @param listener the listener to set
     */
    public void setVoiceFeedbackListener(VoiceCommandStatusListener listener)
    {
        this.listener = listener;
    }

    /**
     * Method called when the command is successfully played
     */
    public void onCommandSuccessfullyPlayed()
    {
        // Without a listener, a successful play is silently ignored.
        if (listener != null)
        {
            listener.onVoiceFeedbackPlayed(this);
        }
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * @return the version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @return the guard period of this command
     */
    public long getGuardPeriod()
    {
        return guardPeriod;
    }

    /**
     * Set the guard period for this command. Values not above the minimum guard period are ignored.
     * 
     * @param period the guard period to set
     */
    public void setGuardPeriod(int period)
    {
        // Only values strictly above MIN_GUARD_PERIOD are taken; 800 and below leave the current
        // value, so the guard period never drops below 800 ms.
        if (period > MIN_GUARD_PERIOD)
        {
            this.guardPeriod = period;
        }
    }

    /**
     * Check if two commands are the same.
     * 
     * @return <b>true</b> If both path and command are the same, <b>false</b> otherwise.
     */
    public boolean equals(VoiceCommand command)
    {

        if (command.getPath().equalsIgnoreCase(this.path) && command.getCommand().equals(this.command))
        {
            return true;
        }
        return false;
    }
    
    public boolean isPowerSong()
    {
        return isPowerSong;
    }

    public void setPowerSong(boolean isPowerSong)
    {
        this.isPowerSong = isPowerSong;
    }

    public boolean isDuckingAllowed()
    {
        return isDuckingAllowed;
    }
    
    public interface VoiceCommandStatusListener
    {
        /**
         * Called when the command is successfully played
         * 
         * @param command the VoiceCommand successfully played
         */
        public void onVoiceFeedbackPlayed(VoiceCommand command);
    }

}
