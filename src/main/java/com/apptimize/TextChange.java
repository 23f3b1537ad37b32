package com.apptimize;

class TextChange {
}
