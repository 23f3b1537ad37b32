package com.apptimize;

class TimestampStore {
}
