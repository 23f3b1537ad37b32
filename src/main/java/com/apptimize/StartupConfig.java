package com.apptimize;

class StartupConfig {
}
