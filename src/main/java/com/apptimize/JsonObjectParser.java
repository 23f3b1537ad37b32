package com.apptimize;

class JsonObjectParser {
}
