package com.apptimize;

class MessageQueue<T> {
}
