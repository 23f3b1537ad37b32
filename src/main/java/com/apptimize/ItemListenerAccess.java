package com.apptimize;

/** Lets {@link ItemChangeListener}'s private constructor be reached. */
final class ItemListenerAccess {
}
