/*
 * Fluent builder for an event with a name and a property map. T is the concrete subclass, so the
 * setters return it for chaining. buildRequest wraps the builder in an EventRequest that reads
 * these fields.
 */
package com.apptimize;

import java.util.Map;

public abstract class EventBuilder<T extends EventBuilder<T>> extends Output {

  private String name;
  private Map<String, Object> properties;

  /**
   * @param properties Map of properties
   * @return The modified builder
   */
  public T setProperties(Map<String, Object> properties) {
    this.properties = properties;
    // Unchecked cast of self() to T, so chained calls keep the subclass type.
    return (T) self();
  }

  /**
   * @param name Event name
   * @return The modified builder
   */
  public T setName(String name) {
    this.name = name;
    return (T) self();
  }

  @Override
  public ControlFlags buildRequest() {
    return createRequest();
  }

  String getName() {
    return name;
  }

  Map<String, Object> getProperties() {
    return properties;
  }

  public EventRequest createRequest() {
    return new EventRequest(this);
  }

  @Override
  public long getStartTime() {
    return super.getStartTime();
  }

  @Override
  public long getEndTime() {
    return super.getEndTime();
  }

}
