package com.apptimize;

class ReferenceCallback {
}
