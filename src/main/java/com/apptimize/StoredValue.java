package com.apptimize;

class StoredValue<T> {
}
