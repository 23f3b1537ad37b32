package com.apptimize;

class VersionSource {
}
