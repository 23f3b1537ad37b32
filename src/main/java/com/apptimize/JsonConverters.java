package com.apptimize;

class JsonConverters {
}
