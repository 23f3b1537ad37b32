/*
 * Cannot be instantiated; its nested Builder is an EventBuilder whose setAttributes stores the map
 * as the event's properties.
 */
package com.apptimize;

import java.util.Map;

/** An event with a name and attributes. */
final class NamedEvent {
    private NamedEvent() {
    }

    static Builder createBuilder() {
        return new Builder();
    }

    static final class Builder extends EventBuilder<Builder> {
        Builder setAttributes(Map<String, Object> attributes) {
            return setProperties(attributes);
        }

        /**
         * Returning this lets the inherited setters keep the Builder type when calls are chained.
         */
        @Override
        protected Builder self() {
            return this;
        }
    }
}
