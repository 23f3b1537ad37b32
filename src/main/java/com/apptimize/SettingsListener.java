package com.apptimize;

class SettingsListener {
}
