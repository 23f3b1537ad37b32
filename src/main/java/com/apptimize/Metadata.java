package com.apptimize;

class Metadata {
}
