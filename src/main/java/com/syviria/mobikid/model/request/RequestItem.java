/*
 * Value object for one time request. Its id is a package name for apps or a URL for sites, and its
 * type code chooses the type name sent to the server. RequestManager fills in the server request
 * id, the times and the answer. A created time of 0 marks an item with no answer handled yet, and
 * a scheduled time of -1 marks one whose notification was already shown.
 */
package com.syviria.mobikid.model.request;

/**
 * Request item types: 3 run, 4 install, 5 browse, 6 additional time.
 */
public final class RequestItem
{
    private boolean browse;
    private long delay;

    private long requestId;
    private String id;
    private String name;
    private String title;
    private long type;
    private long createdTime;
    private long responseTime;
    private long scheduledTime;
    private long resultCode;

    private long startTime;

    private RequestListener listener;

    /**
     * Stores id, browse flag, delay and type; the factory methods set the name or title
     * afterwards.
     */
    private RequestItem(String id, boolean isBrowse, long delay, long reason)
    {
        super();
        this.browse = isBrowse;
        this.id = id;
        this.type = reason;

        this.delay = delay;
    }

    public static RequestItem createRunItem(String appName, String packageName, long delay, long reason)
    {
        // The test reduces to reason == 3, so reasons 4, 5, 6 and any other value pass through
        // unchanged. Reason 3 with delay 10 becomes 6, and with delay 0 it stays 3.
        if (reason != 6 && reason != 5 && reason != 4 && reason == 3)
        {
            // a run request becomes an additional time request when delayed
            reason = 3;
            if(delay != 0) reason = 6;
        }

        RequestItem instance = new RequestItem(packageName, false, delay, reason);
        instance.name = appName;

        return instance;
    }
    public static RequestItem createBrowseItem(String url, String title, long delay, long reason)
    {
        // Only reason 3 is remapped: with delay 0 it becomes 5, and with any non-zero delay it
        // becomes 6.
        if (reason != 6 && reason != 5 && reason != 4 && reason == 3)
        {
            // a run type becomes browse, or additional time when delayed
            reason = 5;
            if (delay != 0) reason = 6;
        }

        RequestItem instance = new RequestItem(url, true, delay, reason);
        instance.title = title;

        return instance;
    }

    public final void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public final long getStartTime()
    {
        return startTime;
    }

    public final void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public final void setScheduledTime(long limitTime)
    {
        this.scheduledTime = limitTime;
    }

    public final void setDelay(long delay)
    {
        this.delay = delay;
    }

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final long getCreatedTime()
    {
        return createdTime;
    }

    public final boolean isBrowse()
    {
        return browse;
    }

    /**
     * Every item is exactly one of browse or install, because this is the negation of browse.
     */
    public final boolean isInstall()
    {
        return !browse;
    }
    
    public final long getRequestId()
    {
        return requestId;
    }

    public final long getScheduledTime()
    {
        return scheduledTime;
    }

    /**
     * protected on a final class, so only classes of this package can reach the listener.
     */
    protected final RequestListener getListener()
    {
        return listener;
    }

    protected final void setListener(RequestListener listener)
    {
        this.listener = listener;
    }

    /**
     * Gives the delay only for browse items and -1 for app items; getDelayIfInstall is the mirror
     * case.
     */
    public final long getDelay()
    {
        return browse ? delay : -1;
    }

    public final long getDelayIfInstall()
    {
        return isInstall() ? delay : -1;
    }

    public final long getResultCode()
    {
        return resultCode;
    }

    public final void setResultCode(long resultCode)
    {
        this.resultCode = resultCode;
    }

    public final void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public final void setResponseTime(long responseTime)
    {
        this.responseTime = responseTime;
    }

    public final long getResponseTime()
    {
        return responseTime;
    }

    public final String getTitle()
    {
        return title;
    }

    /**
     * Codes 3 to 6 map to the names sent as "type", and any other code yields an empty string.
     */
    public final String getTypeName()
    {
        String str = "";

        switch ((int) type)
        {
            case 3:
                str = "RUN";
                break;
            case 4:
                str = "INSTALL";
                break;
            case 5:
                str = "BROWSE";
                break;
            case 6:
                str = "ADDITIONAL_TIME";
                break;
        }

        return str;
    }

    public final long getType()
    {
        return type;
    }
}
