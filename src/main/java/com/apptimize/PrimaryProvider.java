package com.apptimize;

class PrimaryProvider<T> {
}
