package com.apptimize;

class SubmitTask {
}
