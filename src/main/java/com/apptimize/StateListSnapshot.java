package com.apptimize;

class StateListSnapshot {
}
