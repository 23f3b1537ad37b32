package com.apptimize;

class LogEvent {
}
