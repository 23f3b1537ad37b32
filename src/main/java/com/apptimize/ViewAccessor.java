package com.apptimize;

class ViewAccessor<T, V> {
}
