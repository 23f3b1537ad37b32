/*
 * Names a Supplier of T as a distinct value-provider type, adding no members.
 */
package com.apptimize;

public interface ValueProvider<T> extends Supplier<T>
{
}
