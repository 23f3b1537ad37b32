package com.apptimize;

class OpenTask {
}
