package com.apptimize;

/** The state targeting rules are filtered against (see {@link Callback2}). */
abstract class TargetingContext implements EvaluationContext {
}
