package com.apptimize;

class PatternSource {
}
