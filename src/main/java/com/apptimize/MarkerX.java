package com.apptimize;

class MarkerX {
}
