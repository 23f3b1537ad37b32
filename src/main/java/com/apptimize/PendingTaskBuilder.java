/*
 * A task builder for the event uploader that adds nothing to TaskBuilder beyond passing on its
 * target.
 */
package com.apptimize;

/** The {@link TaskBuilder} of the event uploader. */
class PendingTaskBuilder extends TaskBuilder {
    PendingTaskBuilder(Object target) {
        super(target);
    }
}
