package common

/** holder's value is the PowerManager.WakeLock. */
class WakeLockController(val holder: Any)
