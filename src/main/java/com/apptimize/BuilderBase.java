package com.apptimize;

/** A builder that is its own instance. */
class BuilderBase extends Output {
}
