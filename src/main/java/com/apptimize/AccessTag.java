package com.apptimize;

/** Lets a private constructor be reached from another class of the package. */
final class AccessTag {
}
