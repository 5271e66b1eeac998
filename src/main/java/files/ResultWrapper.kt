package files

import methodcall.MethodResult

// Passes a method call's answer on to the result it wraps.
class ResultWrapper(val delegate: MethodResult) : MethodResult by delegate
