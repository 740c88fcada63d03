package autoscroll;

/** Speed ramp of an auto-scroll: up over duration ms from startTime, down after endTime. */
public final class Timing {
    public long startTime;
    public long endTime = -1;
    public long lastTime;
    public float fraction;
    public long duration = 500;
    // pixels per ms at full speed, signed
    public float factor;

    public float interpolate(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (endTime < 0 || now < endTime) {
            return 0.5f * Math.min(1f, (now - startTime) / (float) duration);
        }
        return (1f - fraction) + fraction * Math.min(1f, (now - endTime) / (float) duration);
    }
}
