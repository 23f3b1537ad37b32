package com.apptimize;

class MarkerE {
}
