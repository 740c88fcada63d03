// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process AAR): the fields TaskRunnable 5 reads,
// which are private there; its registry is the served LifecycleRegistry.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public int mResumedCounter;
    public int mStartedCounter;
    public boolean mPauseSent = true;
    public boolean mStopSent = true;
    public final LifecycleRegistry mRegistry = LifecycleRegistry.createUnsafe(this);

    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }
}
