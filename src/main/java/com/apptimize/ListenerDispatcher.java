package com.apptimize;

class ListenerDispatcher {
}
