/*
 * Declares how a process connects to and disconnects from the SDK's service, sets the listener
 * that hears enable and disable, sends method calls to named clients with a sequence number, and
 * pings.
 */
package com.apptimize;

/** This process's link to the SDK's service (in this process or another). */
public interface ServiceClient {
    void connect();

    void disconnect();

    void unregister();

    void setListener(ServiceListener listener);

    /** Calls a method of a named client in the service, without waiting. */
    void sendAsync(String clientName, String methodName, long sequenceNumber, Object[] args);

    /** Calls a method of a named client in the service. */
    void sendCommand(String clientName, String methodName, long sequenceNumber, Object[] args);

    int getPid();

    void ping();
}
