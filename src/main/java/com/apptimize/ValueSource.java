package com.apptimize;

class ValueSource {
}
