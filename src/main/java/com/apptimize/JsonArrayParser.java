package com.apptimize;

class JsonArrayParser {
}
