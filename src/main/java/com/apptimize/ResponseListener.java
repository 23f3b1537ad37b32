package com.apptimize;

class ResponseListener {
}
