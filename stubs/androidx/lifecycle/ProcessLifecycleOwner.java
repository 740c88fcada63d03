// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process AAR): the fields TaskRunnable 5 reads.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int mResumedCounter;
    public int mStartedCounter;
    public boolean mPauseSent = true;
    public boolean mStopSent = true;
    public final LifecycleRegistry mRegistry = new LifecycleRegistry();
}
