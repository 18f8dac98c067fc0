package app.viewmodel

/** The monitor that [CloseableRegistry] synchronizes on. */
internal class RegistryLock
