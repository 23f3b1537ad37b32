package com.apptimize;

class StartTask {
}
