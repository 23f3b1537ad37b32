package com.apptimize;

/** Lets a builder's private constructor be reached from its factory. */
final class ConstructorAccess {
}
