package com.apptimize;

class Transport {
}
