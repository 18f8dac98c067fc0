package com.q2.app.core.modules;

import java.util.EnumMap;
import java.util.Map;

/** The modules installed in the app, registered at its start and looked up by their type. */
public class MobModuleStore {
    private static final MobModuleStore instance = new MobModuleStore();
    private final Map<ModuleTypes, Object> modules = new EnumMap<>(ModuleTypes.class);

    public static MobModuleStore getInstance() {
        return instance;
    }

    public synchronized void registerModule(ModuleTypes moduleType, Object module) {
        modules.put(moduleType, module);
    }

    /** The module of that type, or null when none is installed or it is not a {@code type}. */
    public synchronized <T> T getModuleByType(Class<T> type, ModuleTypes moduleType) {
        Object module = modules.get(moduleType);
        return type.isInstance(module) ? type.cast(module) : null;
    }
}
