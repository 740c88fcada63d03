// Stand-in for androidx.fragment.app.FragmentManager (obfuscated name): ㅓex4 runs the pending actions.
package androidx.fragment.app;

import java.util.ArrayList;

public class u315eex4_2 {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public boolean ㅓex4(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
        return ran;
    }
}
