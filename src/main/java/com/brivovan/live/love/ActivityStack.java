/*
 * Keeps a process-wide stack of weak references to activities, with the oldest at the bottom. push
 * drops cleared entries and any entry of the same class before adding on top, so push never leaves
 * two entries of one class. Lookups and finishing match activities by their Class.toString()
 * value. currentActivityRef is held separately from the stack and is only read or replaced through
 * its getter and setter.
 */
package com.brivovan.live.love;

import android.app.Activity;

import com.brivovan.live.love.common.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public abstract class ActivityStack
{
    /**
     * Index 0 is the bottom and the last element is the top. Entries are weak, so a collected
     * activity remains as a ref whose get() is null until a scan removes it.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();
    private static WeakReference<Activity> currentActivityRef;


    public static WeakReference<Activity> getBottomActivityRef()
    {
        if(activityStack.size() > 0)
            return activityStack.firstElement();
        return null;
    }

    /**
     * name must equal Class.toString(), which adds a "class " prefix, e.g. "class
     * com.foo.MainActivity" rather than the bare name. The first match from the bottom wins, and
     * null is returned if nothing matches.
     */
    public static Activity findActivityByName(String name)
    {
        for(WeakReference<Activity> activityRef : activityStack)
        {
            if(activityRef != null && activityRef.get() != null && (activityRef.get().getClass().toString().equals(name)))
                return activityRef.get();
        }
        return null;
    }

    public static Stack<WeakReference<Activity>> getActivityStack()
    {
        return activityStack;
    }


    /**
     * 获取当前activity 的前一个activity
     * @param currentActivity 当前的activity
     */
    public static Activity getPreviousActivity(final Activity currentActivity) {
        // Walks from bottom to top, skipping cleared refs, and remembers the last live entry
        // before the first entry of currentActivity's class. Example: with stack [A, B, C],
        // current C gives B and current A gives null. If the class is absent, the topmost live
        // activity is returned.
        WeakReference<Activity> preWeakReference = null;
        for (WeakReference<Activity> activityRef : activityStack) {
            if (activityRef == null || activityRef.get() == null) {
                continue;
            }
            if (activityRef.get().getClass().toString().equals(currentActivity.getClass().toString())) {
                break;
            }
            preWeakReference = activityRef;
        }
        return preWeakReference != null ? preWeakReference.get() : null;
    }

    public static Activity getCurrentActivity()
    {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public static void setCurrentActivity(WeakReference<Activity> currentActivityRef)
    {
        ActivityStack.currentActivityRef = currentActivityRef;
    }

    static void finishAndRemove(WeakReference<Activity> activityRef)
    {
        try
        {
            if(activityRef == null || activityRef.get() == null || activityRef.getClass().toString() == null)
                return;

            // Scans from the top down so that removing index i does not shift entries still to be
            // visited. It drops cleared refs and every entry of the same class, then finishes the
            // activity itself.
            for(int i = activityStack.size() - 1; i >= 0; i--)
            {
                if(activityStack.get(i) != null && ((activityStack.get(i).get() == null) || activityStack.get(i).get().getClass().toString().equals(activityRef.get().getClass().toString())))
                    activityStack.remove(i);
            }

            activityRef.get().finish();
        }
        catch(Exception e)
        {
            AppLogger.getInstance().error(e);
        }
    }

    public static void finishAll()
    {
        int total = activityStack.size();

        // Each live activity is finished before the stack is cleared, so cleared refs are
        // discarded along with the rest.
        for(int i = 0; i < total; i++)
        {
            if(activityStack.get(i) != null)
            {
                Activity activity = activityStack.get(i).get();
                if(activity != null)
                    activity.finish();

            }
        }
        activityStack.clear();
    }

    public static void finishUntil(Activity iActivity)
    {
        WeakReference<Activity> track = null;

        // Repeatedly takes the bottom entry. It stops when that entry is iActivity itself
        // (compared by identity, not by class) and pops cleared refs directly; otherwise it
        // finishes the entry and removes its class. With a null iActivity, it stops at the first
        // cleared ref.
        while((track = getBottomActivityRef()) != null)
        {
            Activity activity = track.get();
            if(activity == iActivity)
                break;
            if(activity == null)
            {
                activityStack.remove(0);
                continue;
            }
            finishAndRemove(track);
        }
    }

    static void push(WeakReference<Activity> activityRef)
    {
        try
        {
            // Uses the same top-down removal as finishAndRemove, so pushing a class again moves it
            // to the top: [A, B, C] pushed with B2 gives [A, C, B2].
            for(int i = activityStack.size() - 1; i >= 0; i--)
            {
                if(activityStack.get(i) != null && ((activityStack.get(i).get() == null) || activityStack.get(i).get().getClass().toString().equals(activityRef.get().getClass().toString())))
                    activityStack.remove(i);
            }

            activityStack.add(activityRef);
        }
        catch( Exception e )
        {
            AppLogger.getInstance().error(e);
        }
    }

}
