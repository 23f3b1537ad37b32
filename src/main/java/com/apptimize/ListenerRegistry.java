package com.apptimize;

class ListenerRegistry {
}
