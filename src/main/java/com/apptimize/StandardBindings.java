package com.apptimize;

class StandardBindings {
}
