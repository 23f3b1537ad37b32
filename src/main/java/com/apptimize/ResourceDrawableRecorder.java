package com.apptimize;

class ResourceDrawableRecorder {
}
