package com.apptimize;

/** The state targeting rules are filtered against (see {@link Callback2}). */
class TargetingContext {
}
