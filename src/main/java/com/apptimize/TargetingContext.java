package com.apptimize;

/** The state targeting rules are filtered against (see {@link TargetingSnapshot}). */
abstract class TargetingContext implements EvaluationContext {
}
