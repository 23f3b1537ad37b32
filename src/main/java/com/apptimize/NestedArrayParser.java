package com.apptimize;

class NestedArrayParser {
}
