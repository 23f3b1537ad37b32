package com.apptimize;

class LongParser {
}
