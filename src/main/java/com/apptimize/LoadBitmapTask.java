package com.apptimize;

class LoadBitmapTask {
}
