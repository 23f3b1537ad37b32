package com.apptimize;

class NumberConverter {
}
