package com.apptimize;

class ViewCallHandler {
}
