package com.apptimize;

class ValueParser<T> {
}
