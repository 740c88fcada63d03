package dispatch;

import java.util.HashSet;

/** Request ids waiting for their result; the owner's target registry takes the results. */
public final class TaskDispatcher {
    public final Owner owner;
    public final HashSet<Integer> waiting = new HashSet<>();

    public TaskDispatcher(TaskRegistry registry) {
        owner = new Owner(registry);
    }

    public static final class Owner {
        public final Object target;

        Owner(Object target) {
            this.target = target;
        }
    }
}
