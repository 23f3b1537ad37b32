package com.apptimize;

class WidgetInstaller {
}
