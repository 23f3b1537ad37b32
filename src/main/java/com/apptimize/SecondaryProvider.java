package com.apptimize;

class SecondaryProvider<T> {
}
