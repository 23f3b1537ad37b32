package com.apptimize;

class LogTags {
}
