package com.apptimize;

class SendTask {
}
