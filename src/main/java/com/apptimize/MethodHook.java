package com.apptimize;

class MethodHook {
}
