package com.apptimize;

class SyncCore {
}
