/*
 * Keeps one process-wide registry that maps each module host's name to its UnstableModuleHost. get
 * builds the single instance on its first call and runs App.appOnCreate with the Application. init
 * then fills the map once, and the service looks hosts up by name through getModuleHost.
 */
package ashy.earl.unstable;

import android.app.Application;

import ashy.earl.common.app.App;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

/*
 * 分发host中的素有背板实例，
 */
public class UnstableApp {

    private final HashMap<String, UnstableModuleHost> mModules = new HashMap<>();

    private UnstableApp(Application application) {
        Objects.requireNonNull(application, "application must not be null!!!");
        App.appOnCreate(application);
    }

    private static UnstableApp sSelf;
    /**
     * The argument is used only on the first call; later calls return the existing instance
     * whatever is passed, including null.
     */
    public static UnstableApp get(Application application) {
        UnstableApp self = sSelf;
        if (self != null) {
            return self;
        }

        synchronized (UnstableApp.class) {
            if (sSelf == null) {
                sSelf = new UnstableApp(application);
            }
        }
        return sSelf;
    }

    public void init(UnstableModuleHost ... hosts) {
        if (hosts == null || hosts.length == 0) {
            // Both a null array and an empty one are rejected here.
            throw new NullPointerException("hosts must not be null!!!");
        }

        // After a successful first call the map is non-empty, so any second call throws.
        if (!mModules.isEmpty()) {
            throw new IllegalAccessError("This method must be called once!!!");
        }

        for (UnstableModuleHost host : hosts) {
            // HashMap.put means a later host with the same name replaces an earlier one.
            mModules.put(host.name, host);
        }

    }

    public Set<String> getModuleNames() {
        // A live view of the map's keys, not a copy.
        return mModules.keySet();
    }

    public UnstableModuleHost getModuleHost(String name) {
        return mModules.get(name);
    }
}
