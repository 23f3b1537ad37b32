package com.apptimize;

class ReloadTask {
}
